/*
 * Feeds a list view with one row per news entry, filling title, time, content text and an optional
 * image, then revealing a message or action label according to the entry's category. A single
 * hierarchy builder is created in the constructor and built into a new hierarchy on each getView.
 * Rows are never recycled: every call inflates a fresh layout, so visibility always starts from
 * the layout's defaults.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.TopLineMoreEntity;
import com.belroria.irestarea.utils.StringUtils;

import java.util.List;

public class HighSpeedNewsAdapter extends BaseAdapter {
    private final String TAG = HighSpeedNewsAdapter.class.getSimpleName();
    private Context mContext;
    private List<TopLineMoreEntity> topLineMoreEntities;
    private GenericDraweeHierarchyBuilder builder;
    private GenericDraweeHierarchy hierarchy;

    public HighSpeedNewsAdapter(Context context, List<TopLineMoreEntity> topLineMoreEntities) {
        this.topLineMoreEntities = topLineMoreEntities;
        mContext = context;
        builder = new GenericDraweeHierarchyBuilder(context.getResources());

    }

    /**
     * 刷新数据
     *
     * @param topLineMoreEntities
     */
    public void resetData(List<TopLineMoreEntity> topLineMoreEntities) {
        this.topLineMoreEntities = topLineMoreEntities;
    }

    @Override
    public int getCount() {
        return this.topLineMoreEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return topLineMoreEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    @NonNull
    public View getView(int i, @Nullable View view, @NonNull ViewGroup viewGroup) {
        // The shared builder keeps its settings between calls, and a null placeholder means
        // nothing is shown while the image loads; a failed load falls back to a center-cropped
        // drawable.
        hierarchy = builder
                .setPlaceholderImage(null)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(R.drawable.find_view)
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        TopLineMoreEntity entity = topLineMoreEntities.get(i);
        // The incoming view is overwritten, so each row costs a full inflation; passing the parent
        // with attachToRoot false applies its layout params without adding the view to it.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_high_speed_news, viewGroup, false);

        TextView vTitle = (TextView) view.findViewById(R.id.highSpeedNews_item_title);
        TextView tv_action = (TextView) view.findViewById(R.id.tv_action);
        TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        SimpleDraweeView vImage1 = (SimpleDraweeView) view.findViewById(R.id.highSpeedNews_item_img);

        TextView vAuthor = (TextView) view.findViewById(R.id.highSpeedNews_item_authorAndTime);
        vImage1.setHierarchy(hierarchy);
        vImage1.setImageURI(entity.getImgs());
        vTitle.setText(entity.getTitle());
        vAuthor.setText(entity.getP_time());
        tv_content.setText(entity.getContent());

        // Content is shown only when it is non-empty and the entry has no image: an entry with an
        // image hides the text, and an entry without one hides the image view.
        if (StringUtils.isEmpty(entity.getContent())) {
            tv_content.setVisibility(View.GONE);
        }
        if (StringUtils.isEmpty(entity.getImgs())) {
            vImage1.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.GONE);
        }

        // Category 1 reveals the message label, 2 and 3 reveal the action label, and any other
        // value leaves both at the layout's default visibility.
        switch (entity.getCls()) {
            case 1:
                tv_message.setVisibility(View.VISIBLE);
                break;
            case 2:
            case 3:
                tv_action.setVisibility(View.VISIBLE);
                break;
        }
        return view;
    }

}
