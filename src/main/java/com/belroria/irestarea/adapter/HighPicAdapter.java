/*
 * Feeds a list view with one row per ResEntity, each showing a remote image and how long ago the
 * entry's time was. getView reuses recycled rows through a ViewHolder kept in the view's tag. It
 * then builds a Fresco image request from the entity's URL with a CutProcess postprocessor and
 * attaches a freshly built placeholder hierarchy. The list is held by reference and must not be
 * null, since getCount calls size on it directly.
 */
package com.belroria.irestarea.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belroria.irestarea.R;
import com.belroria.irestarea.db.entity.ResEntity;
import com.belroria.irestarea.utils.DateUtil;
import com.belroria.irestarea.view.AnimationLoadingDrawable;
import com.belroria.irestarea.view.CutProcess;

import java.util.List;

public class HighPicAdapter extends BaseAdapter {
    private String TAG = HighPicAdapter.class.getSimpleName();
    private Context context;
    private List<ResEntity> resEntityList;

    public HighPicAdapter(Context context, List<ResEntity> resEntityList) {
        this.context = context;
        this.resEntityList = resEntityList;
    }

    @Override
    public int getCount() {
        return this.resEntityList.size();
    }

    @Override
    public Object getItem(int i) {
        return this.resEntityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id follows the slot, not the entity, if the
        // list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a call with no recycled view inflates the layout and looks up children; later calls
        // read the cached holder from the tag, so the tag set below must always be a ViewHolder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_high_pic, null);
            viewHolder.iv_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ResEntity resEntity = resEntityList.get(position);
        String url = resEntity.getU();
        // A new postprocessor and request are built on every bind, recycled rows included, so the
        // drawee always gets a controller for the current position's URL.
        CutProcess cutProcess = new CutProcess(5, 5, 10, 10);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(cutProcess)
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .build();


        viewHolder.iv_img.setController(controller);
        // Each bind also installs a new hierarchy, replacing whatever a recycled row carried.
        viewHolder.iv_img.setHierarchy(getHierarchy());
        // Elapsed time is the current time minus the entity's parsed time; for example, now 10000
        // and stored 4000 give 6000, which formatChatTime turns into text before the suffix 前 is
        // added.
        long lastTime = DateUtil.getNowTime() - DateUtil.getLong(resEntity.getT());
        viewHolder.tv_time.setText(DateUtil.formatChatTime(lastTime) + "前");

        return convertView;
    }

    /**
     * Builds a hierarchy that shows an animated loading drawable as the progress image and the
     * same center-cropped drawable as both placeholder and failure image; each call makes a new
     * builder and a new loading drawable.
     */
    private GenericDraweeHierarchy getHierarchy() {

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setProgressBarImage(new AnimationLoadingDrawable(context))
                .setPlaceholderImage(R.drawable.ic_video_default)
                .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(R.drawable.ic_video_default)
                .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        return hierarchy;
    }

    class ViewHolder {
        SimpleDraweeView iv_img;
        TextView tv_time;

    }
}
