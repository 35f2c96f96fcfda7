/*
 * Models a friend shown on the map. It holds string fields filled from a JSON object or a Parcel,
 * a coordinate parsed lazily from those strings, and marker icon views built from the head_img
 * picture. Each icon builder first looks for head_img in Fresco's main disk cache. On a hit it
 * fills the view at once; on a miss it starts an asynchronous fetch whose result is drawn onto the
 * Marker given to addMarker. Equality and hashing use userid alone, and getPosition supplies the
 * coordinate through ClusterItem.
 */
package com.belroria.irestarea.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.annotation.JSONField;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belroria.irestarea.R;
import com.belroria.irestarea.map.ClusterItem;
import com.belroria.irestarea.utils.LogUtils;
import com.belroria.irestarea.utils.NumberUtil;
import com.belroria.irestarea.utils.StringUtils;

import java.io.File;

import org.json.JSONObject;

public class FriendEntity implements Parcelable, ClusterItem {
    public static final String TAG = "FriendEntity";
    /**
     * Rebuilds an entity by reading ten strings in exactly the order writeToParcel writes them, so
     * a change on either side must be mirrored on the other or values land in the wrong fields.
     * Fields that are not written come back at their defaults: dldd, dlsj, sex, userType, auth,
     * title, living, marker, currLatLng and mapMarkerType.
     */
    public static final Creator<FriendEntity> CREATOR = new Creator<FriendEntity>() {
        @Override
        public FriendEntity createFromParcel(Parcel source) {
            FriendEntity person = new FriendEntity();
            person.car_img = source.readString();
            person.head_img = source.readString();
            person.index_img = source.readString();
            person.userid = source.readString();
            person.zjb_id = source.readString();
            person.current_longitude = source.readString();
            person.name = source.readString();
            person.label = source.readString();
            person.current_latitude = source.readString();
            person.locationinfo = source.readString();
            return person;
        }

        @Override
        public FriendEntity[] newArray(int size) {
            return new FriendEntity[size];
        }
    };
    private boolean auth;
    /**
     * car_img	车辆
     * head_img	头像
     * index_img	背景图片
     * userid	id
     * zjb_id	追交卡id
     * current_longitude	当前经度
     * name	用户名
     * label	个性签名
     * current_latitude	当前纬度
     * locationinfo	位置信息
     */
    private String car_img, head_img, index_img, userid, zjb_id, current_longitude, name, label, current_latitude, locationinfo, dldd, dlsj, sex;
    private int userType;
    public int mapMarkerType;
    private String title;
    private boolean living;
    /**
     * Marker whose icon getFrescoCacheBitmap replaces once an uncached head image has loaded; it
     * stays null until addMarker is called.
     */
    private Marker marker;
    /**
     * Coordinate built lazily by getCurrLatLng and left out of fastjson serialization. Once it is
     * set it is not rebuilt when the latitude or longitude strings change.
     */
    @JSONField(serialize =false)private LatLng currLatLng;
    public static final int MAP_MARKER_TYPE_USER_LOCATION = 1;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(car_img);
        dest.writeString(head_img);
        dest.writeString(index_img);
        dest.writeString(userid);
        dest.writeString(zjb_id);
        dest.writeString(current_longitude);
        dest.writeString(name);
        dest.writeString(label);
        dest.writeString(current_latitude);
        dest.writeString(locationinfo);
    }

    public FriendEntity() {
    }

    /**
     * Reads the same ten keys the Parcel carries. optString returns an empty string for a missing
     * key, so none of these fields is left null, while dldd, dlsj and sex are not read.
     */
    public FriendEntity(JSONObject jsObj) {
        car_img = jsObj.optString("car_img");
        head_img = jsObj.optString("head_img");
        index_img = jsObj.optString("index_img");
        userid = jsObj.optString("userid");
        zjb_id = jsObj.optString("zjb_id");
        current_longitude = jsObj.optString("current_longitude");
        name = jsObj.optString("name");
        label = jsObj.optString("label");
        current_latitude = jsObj.optString("current_latitude");
        locationinfo = jsObj.optString("locationinfo");
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getIndex_img() {
        return index_img;
    }

    public void setIndex_img(String index_img) {
        this.index_img = index_img;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getZjb_id() {
        return zjb_id;
    }

    public void setZjb_id(String zjb_id) {
        this.zjb_id = zjb_id;
    }

    public String getCurrent_longitude() {
        return current_longitude;
    }

    public void setCurrent_longitude(String current_longitude) {
        this.current_longitude = current_longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCurrent_latitude() {
        return current_latitude;
    }

    public void setCurrent_latitude(String current_latitude) {
        this.current_latitude = current_latitude;
    }

    public String getLocationinfo() {
        return locationinfo;
    }

    public void setLocationinfo(String locationinfo) {
        this.locationinfo = locationinfo;
    }

    public String getDldd() {
        return dldd;
    }

    public void setDldd(String dldd) {
        this.dldd = dldd;
    }

    public String getDlsj() {
        return dlsj;
    }

    public void setDlsj(String dlsj) {
        this.dlsj = dlsj;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        FriendEntity other = (FriendEntity) obj;
        // Only userid decides equality, matching hashCode. Two entries for the same user with
        // different names or positions are therefore equal and collapse in sets and maps.
        if (!userid.equals(other.userid))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A null userid hashes to 0.
        return userid == null ? 0 : userid.hashCode();
    }

    /**
     * 设置当前用户坐标
     *
     * @param latLng 坐标
     */
    public void setCurrLatLng(LatLng latLng) {
        currLatLng = latLng;
    }

    /**
     * Parses both strings with -1.0 as the fallback and assigns currLatLng only when neither
     * result equals -1. When either string yields the fallback, the previous coordinate is kept,
     * and a real value of exactly -1 is turned away the same way. For example "34.65" and "114.46"
     * give LatLng(34.65, 114.46).
     */
    public void setCurrLatLng(String currentLatitud, String currentLongitude) {
        Double lat = NumberUtil.parseDouble(currentLatitud, -1.0);
        Double lon = NumberUtil.parseDouble(currentLongitude, -1.0);
        if (lat != -1 && lon != -1) {
            currLatLng = new LatLng(lat, lon);
        }
    }

    public View getIconView(Context context) {
        // Same as the cluster form with a count of 0, so the count bubble is hidden when the
        // cached picture is found.
        return getIconView(context, 0);
    }

    /**
     * Builds this friend's marker icon, with cluster as the number of items the icon stands for.
     */
    public View getIconView(Context context, int cluster) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mark_user_location, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);

        boolean isCacheInDisk;
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        // The disk cache is looked up with the head_img string itself as the key.
        SimpleCacheKey simpleCacheKey = new SimpleCacheKey(head_img);
        isCacheInDisk =  imagePipelineFactory.getMainFileCache().hasKey(simpleCacheKey);
        if (isCacheInDisk) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(simpleCacheKey);
            File file = ((FileBinaryResource) resource).getFile();

            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(bitmap);
            TextView bubble = (TextView) view.findViewById(R.id.tv_bubble);
            // Counts above 1 show the number, so a cluster of 5 shows "5"; 0 and 1 hide the
            // bubble.
            if (cluster > 1) {
                bubble.setVisibility(View.VISIBLE);
                bubble.setText(String.valueOf(cluster));
            } else {
                bubble.setVisibility(View.GONE);
            }
        } else {
            // On a miss the view comes back without the picture and with the bubble as the layout
            // defines it. The picture reaches the screen later only through the marker's icon.
            getFrescoCacheBitmap(Uri.parse(head_img), context);
        }
        return view;
    }

    /**
     * Builds the voice-playback marker icon. An index of 1, 2 or 3 selects img_sound_1,
     * img_sound_2 or img_sound_3, and any other value leaves the layout's own image.
     */
    public View getPlayingIconView(Context context, J_AudioMessage audioMessage, int index) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_marker_friend_voice, null, false);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.marker_friend_head);
        boolean isCacheInDisk;
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        SimpleCacheKey simpleCacheKey = new SimpleCacheKey(head_img);
        isCacheInDisk =  imagePipelineFactory.getMainFileCache().hasKey(simpleCacheKey);
        if (isCacheInDisk) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(simpleCacheKey);
            File file = ((FileBinaryResource) resource).getFile();

            Uri loclUri = Uri.fromFile(file);
            Uri netUri = Uri.parse(head_img);
            ImageRequest requestLocl = ImageRequest.fromUri(loclUri);
            ImageRequest requestNet = ImageRequest.fromUri(netUri);
            // Fresco shows the first request that can be served, trying the cached local file
            // before the network URL. Passing the old controller lets the view reuse it.
            ImageRequest[] requests = {requestLocl, requestNet};
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setFirstAvailableImageRequests(requests)
                    .setOldController(imageView.getController())
                    .build();
            imageView.setController(controller);
        } else {
            // On a miss getFrescoCacheBitmap later builds the marker icon from
            // view_mark_user_location rather than this voice layout, so no sound frame appears on
            // it.
            getFrescoCacheBitmap(Uri.parse(head_img), context);
        }

        ImageView soundImageView = (ImageView) view.findViewById(R.id.marker_friend_sound);
        if (index == 1) {
            soundImageView.setImageResource(R.drawable.img_sound_1);
        } else if (index == 2) {
            soundImageView.setImageResource(R.drawable.img_sound_2);
        } else if (index == 3) {
            soundImageView.setImageResource(R.drawable.img_sound_3);
        }
        return view;
    }

    /**
     * Uses the same location layout as getIconView with the live label shown, and hides the count
     * bubble when the picture is cached. On a miss the icon that arrives later is a fresh layout
     * with only the picture set, so the live label does not appear on it.
     */
    public View getLivingIconView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mark_user_location, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
        TextView tvLiving = (TextView) view.findViewById(R.id.tv_live);
        tvLiving.setVisibility(View.VISIBLE);

        boolean isCacheInDisk;
        ImagePipelineFactory imagePipelineFactory = Fresco.getImagePipelineFactory();
        SimpleCacheKey simpleCacheKey = new SimpleCacheKey(head_img);
        isCacheInDisk =  imagePipelineFactory.getMainFileCache().hasKey(simpleCacheKey);
        if (isCacheInDisk) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(simpleCacheKey);
            File file = ((FileBinaryResource) resource).getFile();

            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            imageView.setImageBitmap(bitmap);
            TextView bubble = (TextView) view.findViewById(R.id.tv_bubble);
            bubble.setVisibility(View.GONE);
        } else {
            getFrescoCacheBitmap(Uri.parse(head_img), context);
        }
        return view;
    }

    /**
     * Fetches and decodes uri through Fresco's pipeline. When a bitmap arrives, it renders a
     * freshly inflated view_mark_user_location holding only that image onto marker; the view the
     * caller returned is not updated.
     */
    private void getFrescoCacheBitmap(Uri uri, final Context context) {
        final ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(imageRequest, context);


        // CallerThreadExecutor runs these callbacks on whichever thread delivers the result,
        // without switching to the main thread.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onNewResultImpl(@Nullable Bitmap myBitmap) {
                View view = LayoutInflater.from(context).inflate(R.layout.view_mark_user_location, null);
                // With no marker set yet, the loaded bitmap is discarded.
                if (marker != null) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_img);
                    imageView.setImageBitmap(myBitmap);
                    marker.setIcon(BitmapDescriptorFactory.fromView(view));
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // A failed fetch is only logged, and the icon keeps whatever it showed before.
                LogUtils.e(TAG, " onFailureImp");
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Must be called before an uncached head image finishes loading, because the load callback
     * reads this field at that moment.
     */
    public void addMarker(Marker marker) {
        this.marker = marker;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Returns the cached coordinate, or builds it from the string fields when both pass
     * StringUtils.isValid. It still returns null when parsing gives the -1.0 fallback for either
     * value.
     */
    public LatLng getCurrLatLng() {
        if (currLatLng != null) {
            return currLatLng;
        } else if (StringUtils.isValid(current_latitude) && StringUtils.isValid(current_longitude)) {
            setCurrLatLng(current_latitude, current_longitude);
            return currLatLng;
        }
        return null;
    }

    @Override
    public LatLng getPosition() {
        return getCurrLatLng();
    }

    public void setLiving(boolean liveStatus) {
        this.living = liveStatus;
    }

    public boolean isLiving() {
        return living;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }
}
