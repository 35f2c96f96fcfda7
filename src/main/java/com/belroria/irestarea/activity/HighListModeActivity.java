/*
 * Lists highway events held in HighEventEntity's static list, ordered by the "type" extra, and
 * opens EventDetailsActivity for a tapped row. onCreate runs initView, which finds the views and
 * fetches the list, and then initData, which sorts that same list object and hands it to
 * HighListAdapter. The item click reads that same list by position, so each tap matches the sorted
 * order on screen.
 */
package com.belroria.irestarea.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.adapter.HighListAdapter;
import com.belroria.irestarea.db.entity.HighEventEntity;
import com.belroria.irestarea.utils.ContentView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ContentView(R.layout.activity_main)
public class HighListModeActivity extends AppBaseActivity implements View.OnClickListener{

	private static String TAG = HighListModeActivity.class.getSimpleName();
	private ImageView iv_back;
	private Activity mContext;
	private ListView list;
	private HighListAdapter highListAdapter;
	private List<HighEventEntity> highEventEntityList;
	
	private TextView tv_title;
	private int type;
	private String userid = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_high_list);
		
		initView();
		initData();
	}
	
	public void initView(){

		mContext = this;
		// A missing "type" extra defaults to 1, the ordering that puts the largest pt first.
		type = getIntent().getIntExtra("type",1);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		
		list = (ListView) findViewById(R.id.list);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		iv_back.setOnClickListener(this);

		String highCode = getIntent().getStringExtra("num");
		String highName = getIntent().getStringExtra("name");
		// This title survives only for types 5 and 6, because initData overwrites it for every
		// other type.
		if (highCode != null){
			tv_title.setText(highCode+highName);
		}
		highEventEntityList = HighEventEntity.getHighEventEntityList();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chosen entity is handed over through HighEventEntity's static setter rather
				// than in the Intent.
				HighEventEntity.setCurHighEventEntity(highEventEntityList.get(position));
				Intent i = new Intent(mContext, EventDetailsActivity.class);
				startActivity(i);
			}
		});
		
	}
	
	public void initData(){
		// Type 1 sorts with SortComparator, and every other type uses the entities' natural
		// ordering; each branch skips sorting when the list is null.
		if (type == 1){
			tv_title.setText("高速事件");
			if(highEventEntityList!=null){
				SortComparator c = new SortComparator();
				Collections.sort(highEventEntityList, c);
			}
		}else if(type == 5){
			if(highEventEntityList!=null){
				Collections.sort(highEventEntityList);
			}
		}else if(type == 6){
			if(highEventEntityList!=null){
				Collections.sort(highEventEntityList);
			}
		}else{
				tv_title.setText("受影响收费站");
				if(highEventEntityList!=null){
					Collections.sort(highEventEntityList);
				}
		}
		// The adapter is created from the list after sorting, even when the list is null.
		highListAdapter = new HighListAdapter(mContext,highEventEntityList);
		list.setAdapter(highListAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
			
		default:
			break;
		}

	}

	// 按 pt 倒序排列
	public class SortComparator implements Comparator{
		/**
		 * The arguments are compared in swapped order, so the entity with the larger pt comes
		 * first.
		 */
		public int compare(Object objectA, Object objectB) {
			HighEventEntity a, b;
			a = (HighEventEntity) objectA;
			b = (HighEventEntity) objectB;	
			return b.getPt().compareTo(a.getPt());			
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

	}
}
