/*
 * Two image helpers: showImage points a Fresco drawee view at a URL with resize options, and
 * saveImageToLocal downloads a URL into a file and reports success as a boolean.
 */
package com.belroria.irestarea.utils;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class J_ImageUtil {	
	// Loads the image at url into draweeView, resized by resizeOptions
	public static void showImage(SimpleDraweeView draweeView, String url,
			ResizeOptions resizeOptions) {
		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(url))
				.setResizeOptions(resizeOptions).build();
		PipelineDraweeControllerBuilder controllerBuilder = Fresco
				.newDraweeControllerBuilder();
		// Passing the view's current controller lets Fresco reuse it instead of building a fresh
		// one each time.
		PipelineDraweeControllerBuilder oldControllerBuilder = controllerBuilder
				.setImageRequest(request).setOldController(
						draweeView.getController());
		PipelineDraweeControllerBuilder newControllerBuilder = oldControllerBuilder
				.setControllerListener(new BaseControllerListener<>());

		DraweeController controller = newControllerBuilder.build();
		draweeView.setController(controller);
	}

	 //http请求，保存网络图片到本地
	public static boolean saveImageToLocal(String url_img, File file_img) {
		URL url;
		HttpURLConnection httpConnection = null;
		try {
			url = new URL(url_img);
			httpConnection = (HttpURLConnection) url.openConnection();
			// Try-with-resources closes both streams even when reading or writing fails.
			try (BufferedInputStream bis = new BufferedInputStream(
					httpConnection.getInputStream());
				FileOutputStream fos = new FileOutputStream(file_img)) {
			// The copy runs in chunks of up to 10,240 bytes; each read may return fewer.
			byte[] buffer = new byte[10 * 1024];
			int len;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				fos.flush();
			}
			bis.close();
			fos.flush();
			fos.close();
			}
			// True only after the whole stream is copied. Any exception returns false, and the
			// finally block always disconnects.
			return true;
		} catch (IOException e) {
			return false;
		} catch (IllegalStateException e) {
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			if (httpConnection != null)
				httpConnection.disconnect();
		}
	}
}
