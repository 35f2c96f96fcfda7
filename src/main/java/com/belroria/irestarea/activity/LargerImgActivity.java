/*
 * Shows the image at the "url" extra full screen in a Fresco SimpleDraweeView, and a tap on the
 * image reaches onClick, which closes the page.
 */
package com.belroria.irestarea.activity;

import android.view.View;

import com.belroria.irestarea.R;
import com.belroria.irestarea.utils.ContentView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 全屏查看 "url" 指向的图片，点击关闭
 */
@ContentView(R.layout.activity_larger_img)
public class LargerImgActivity extends BaseActivity {

    @Override
    public void initView() {
        SimpleDraweeView iv_img = (SimpleDraweeView) findViewById(R.id.iv_img);
        iv_img.setImageURI(getIntent().getStringExtra("url"));
        iv_img.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
