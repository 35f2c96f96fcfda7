/*
 * Shows product categories as selectable tabs in a RecyclerView owned by ShopListActivity. Tapping
 * a row that is not already selected moves the check flag from the previously selected entity to
 * the tapped one and redraws the list. It then hands the category id to the activity, clears the
 * activity's static isLoadMore flag and starts a shop-list request for that category. The
 * selection is held both in the entities' check flags and in prePostion, so the two must stay in
 * step.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belroria.irestarea.R;
import com.belroria.irestarea.activity.ShopListActivity;
import com.belroria.irestarea.db.entity.ClassEntity;
import com.belroria.irestarea.net.GetShopListProtocol;

import java.util.List;

public class ClassAdapter extends RecyclerView.Adapter<ClassAdapter.ViewHolder> {

    private static final String TAG = ClassAdapter.class.getSimpleName();
    private ShopListActivity mContext;
    private List<ClassEntity> list;

    public ClassAdapter(ShopListActivity context, List<ClassEntity> list) {
        mContext = context;
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;

        public ViewHolder(View convertView, Context mContext) {
            super(convertView);
            itemView.setTag(this);
            tv_type = (TextView) convertView.findViewById(R.id.tv_type);
        }
    }

    @Override
    public ClassAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_class, null);
        ClassAdapter.ViewHolder holder = new ClassAdapter.ViewHolder(view, mContext);
        return holder;
    }

    /**
     * Index of the row whose entity is currently checked, starting at 0. Example: with four rows,
     * tapping row 2 clears the flag on list.get(0) and stores 2 here, so the next tap clears row
     * 2.
     */
    private int prePostion = 0;
    /**
     * Id of the last selected category, turned into a string by concatenating getCid() with an
     * empty string.
     */
    private String curType = "0";

    @Override
    public void onBindViewHolder(ClassAdapter.ViewHolder holder, final int position) {

        final ClassEntity classEntity = list.get(position);

        holder.tv_type.setText(classEntity.getCname());
        // The colour and background depend only on the check flag, and both branches set them, so
        // a recycled holder never keeps the look of its previous row.
        if (classEntity.isCheck()) {
            //已选择
        holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.white));
        holder.tv_type.setBackgroundResource(R.drawable.shop_bg_select);
        } else {
            holder.tv_type.setTextColor(mContext.getResources().getColor(R.color.black_33));
            holder.tv_type.setBackgroundResource(R.drawable.shop_bg_unselect);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row that is already selected does nothing, so the same category is
                // not requested again.
                if(prePostion!=position){//变更
                    classEntity.setCheck(true);
                    list.get(prePostion).setCheck(false);
                    prePostion = position;
                    // A full refresh redraws both the old row and the new row with their changed
                    // flags.
                    notifyDataSetChanged();
                    curType = classEntity.getCid()+"";
                    mContext.setCurType(curType);
                    //获取新的分类下的数据
                    ShopListActivity.isLoadMore = false;
                    // The first argument is an empty string and the second is the chosen category
                    // id.
                    GetShopListProtocol protocol = new GetShopListProtocol("",curType);
                    protocol.execute();

                }

            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
