/*
 * Shows one image full-screen: the "filename" extra is mapped through FileUtil.getCacheFilePath,
 * the result goes to ImageLoadUtils for the image view, and a tap on the root layout closes the
 * activity.
 */
package com.dravavik.yuntongxin.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.qcloud.timchat.utils.FileUtil;
import com.tencent.qcloud.timchat.utils.ImageLoadUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;

public class ImageViewActivity extends Activity {
	private Context con;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉信息栏
		con = this;
		setContentView(YTXResource.getIdByName(con,"layout", "activity_image_view"));
		RelativeLayout root = (RelativeLayout) findViewById(YTXResource.getIdByName(con,"id", "root"));
		// Any tap on the root layout that a child does not handle finishes the activity.
		root.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String file = getIntent().getStringExtra("filename");
		ImageView imageView = (ImageView)findViewById(YTXResource.getIdByName(con,"id", "image"));
	    // The extra is not loaded as given; FileUtil first turns it into a cache path.
	    ImageLoadUtils.loadImage(FileUtil.getCacheFilePath(file),imageView);
	}
}
