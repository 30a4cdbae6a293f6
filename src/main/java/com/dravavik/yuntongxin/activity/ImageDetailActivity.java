/*
 * Shows one image, whose path comes in the "filename" intent extra, full-screen inside a swipeable
 * pager, and lets the user save it to external storage from a bottom popup menu. onCreate wraps
 * the path in a one-entry photo list and adds the pager to the image container. initControl then
 * records the list size and attaches the adapter, which builds one zoomable view per entry and
 * hands its path to the image loader. The title's "更多" action opens the menu. Its save entry reads
 * the current page's path and either downloads it on a background task (http or https) or copies
 * the local file, then requests a media scan and shows a toast.
 */
package com.dravavik.yuntongxin.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dravavik.yuntongxin.MyApplication;
import com.tencent.qcloud.timchat.utils.IMUtils;
import com.tencent.qcloud.timchat.utils.ImageLoadUtils;
import com.tencent.qcloud.timchat.utils.YTXResource;
import com.tencent.qcloud.timchat.view.TemplateTitle;
import com.tencent.qcloud.timchat.view.image.PhotoBean;
import com.tencent.qcloud.timchat.view.image.PhotoView;
import com.tencent.qcloud.timchat.view.image.PhotoViewAttacher;
import com.tencent.qcloud.timchat.view.image.PhotoViewPages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片详情页面视图
 */
public class ImageDetailActivity extends Activity{
    // 焦点ViewPager
    private PhotoViewPages mViewPager = null;
    // PagerAdapter的实例
    private SamplePagerAdapter mAdapter = null;
    // 指定被选中的索引
    private int selectedIndex = -1;
    // 文件列表数据
    private List<PhotoBean> mListPhoto = null;
    // 数据大小
    private int mSize = 0;
    //布局解析工具
    private LayoutInflater layoutInflater = null;
    /**
     * Title bar whose more-text opens the save menu; a tap or long press on a page toggles its
     * visibility.
     */
    private TemplateTitle title;

    //更多菜单弹窗
    private PopupWindow mpopupWindow;
    /**
     * Inner panel of the popup layout that plays the open and close animations; stays null until
     * showMoreMenu first inflates the menu.
     */
    private LinearLayout ll_popup;
    /**
     * The activity itself, set in onCreate; used for resource lookups, inflation, toasts and the
     * media scan, including from the download task's callback.
     */
    private Context con;
    /**
     * Popup layout inflated once, on the first showMoreMenu call, and reused together with
     * mpopupWindow afterwards.
     */
    private View rootView;
    /**
     * Holds the pager at child index 0, serves as the anchor for the popup, and is swapped with
     * ivDefault by isShowImg.
     */
    private RelativeLayout container;

    //图片加载不出来时的提示图片
    private ImageView ivDefault;


    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 去掉信息栏
		con = this;
		layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(YTXResource.getIdByName(con,"layout","activity_image_detail"));
		title = (TemplateTitle) findViewById(YTXResource.getIdByName(MyApplication.getContext(),"id", "chat_title"));
		title.setMoreTextContext("更多");
		title.setMoreTextAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showMoreMenu();
			}
		});
		// The extra becomes the only entry of mListPhoto, so the pager has one page and mSize
		// later becomes 1.
		String file = getIntent().getStringExtra("filename");
		mListPhoto=new ArrayList<>();
		PhotoBean pb=new PhotoBean();
		pb.setLocalPath(file);
		mListPhoto.add(pb);
		container = (RelativeLayout) findViewById(YTXResource.getIdByName(MyApplication.getContext(),"id", "image_container"));
		//包含图片的ViewPager
		mViewPager = new PhotoViewPages(this);
		// Index 0 places the pager first among the container's children, so any views the layout
		// already declares there draw above it.
		container.addView(mViewPager, 0);
		//没找够图片的提示视图
		ivDefault = (ImageView) findViewById(YTXResource.getIdByName(MyApplication.getContext(),"id", "iv_default"));
		// Must run after mListPhoto and mViewPager are set, since it reads the list size and
		// configures the pager.
		initControl();
	}

	/**
     * 初始化控件
     */
    private void initControl(){
        if(mListPhoto != null){
            // mSize is fixed here; savePhotoToSDCard uses it as its guard, so entries added to the
            // list later are not counted.
            mSize = mListPhoto.size();
        }
        mAdapter = new SamplePagerAdapter();
        mViewPager.setOnPageChangeListener(pageListener);
        mViewPager.setAdapter(mAdapter);
        // -1 means no selection yet; it becomes 0, the first page.
        if(selectedIndex == -1){
            selectedIndex = 0;
        }
        mViewPager.setCurrentItem(selectedIndex);

        // Called directly so the first page is logged here, rather than relying on the listener
        // firing for the initial item.
        onImgPageSelected(selectedIndex);
    }

	/**
	 * 有图片和图片加载不出来提示信息的显式和隐藏切换
	 * @param isShow
     */
	private void isShowImg(boolean isShow){
		// true shows the pager container and hides ivDefault, false does the reverse, so after
		// each call exactly one of the two is visible.
		if(isShow){
			container.setVisibility(View.VISIBLE);
			ivDefault.setVisibility(View.GONE);
		}else{
			container.setVisibility(View.GONE);
			ivDefault.setVisibility(View.VISIBLE);
		}
	}
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	protected void onDestroy() {
		// A still-showing popup is dismissed before the activity is torn down, so its window is
		// not left attached to a destroyed activity.
		if (mpopupWindow != null && mpopupWindow.isShowing()) {
			mpopupWindow.dismiss();
		}
		super.onDestroy();
		//清理所有动画
        mViewPager.clearAnimation();
		//清理缓存
		mViewPager.destroyDrawingCache();
		// 清理所有View
        mViewPager.removeAllViews();
	}
  
    /**
     * 显示更多按钮菜单
     */
    private void showMoreMenu() {
		// The menu view, its click handlers and the PopupWindow are built once; later calls skip
		// this block and only re-show the window.
		if (rootView == null) {
			rootView = View.inflate(con,YTXResource.getIdByName(con,"layout", "popup_menu_image_detail"), null);
			LinearLayout tvVedio = (LinearLayout) rootView.findViewById(YTXResource.getIdByName(con,"id", "ll_vedio"));
			LinearLayout tvCancel = (LinearLayout) rootView.findViewById(YTXResource.getIdByName(con,"id", "ll_cancel"));
			tvVedio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The save is skipped whenever IMUtils.isFastDoubleClick() returns true.
					if(!IMUtils.isFastDoubleClick()){
						savePhotoToSDCard();
					}
				}
			});
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});
			ll_popup = (LinearLayout) rootView.findViewById(YTXResource.getIdByName(con,"id", "ll_popup"));
			mpopupWindow = new PopupWindow(this);
			mpopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
			mpopupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
			// A non-null background is set so the outside-touch and focus settings below can
			// dismiss the window on older platform versions.
			mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mpopupWindow.setFocusable(true);
			mpopupWindow.setOutsideTouchable(true);
		}
		// A tap on the full-screen menu view that its buttons do not handle closes the menu; this
		// listener is set again on every call.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		mpopupWindow.setContentView(rootView);
		if (ll_popup != null) {
			// The entry animation is replayed on ll_popup each time the menu opens.
			ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), YTXResource.getIdByName(con,"anim", "push_bottom_in_doctordetail")));
		}
		// Shown at the bottom of container with zero offsets, at full width and height.
		mpopupWindow.showAtLocation(container, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
    }

    /**
     * 关闭更多按钮菜单
     */
    public void dismissPopupWindow() {
        // Does nothing if the menu has never been created.
        if(mpopupWindow != null) {
            if (ll_popup != null) {
                ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), YTXResource.getIdByName(con,"anim", "push_bottom_out_doctordetail")));
            }

            mpopupWindow.dismiss();
        }
    }

    /**
     * 取得索引文件路径
     * @return
     */
    private String getFilePath() {
        // Indexes mListPhoto with the pager's current item, so it follows the page the user is on;
        // an empty list would have no entry, which is why savePhotoToSDCard checks mSize first.
        return mListPhoto.get(mViewPager.getCurrentItem()).getLocalPath();
    }
    
    /**
     * Folder, under the external storage root, that receives saved images.
     */
    String downImgDir="downImage";
	/**
	 * 保存图片到本地，复制到sd卡上
	 */
	@SuppressLint("SimpleDateFormat")
	@TargetApi(Build.VERSION_CODES.DONUT)
	public void savePhotoToSDCard() {
		// mSize > 0 ensures getFilePath has an entry to read.
		if (mSize > 0) {//先保存图片
			//取得当前图片路径
			String fromFilePath = getFilePath();
			// 保存图片名字为:YYYYMMDDhhmmss
			String fileName = new SimpleDateFormat("yyyyMMddHHmmss").format(
					new Date(System.currentTimeMillis()))
					+ ".jpg";
			// Target is <external storage>/downImage/<yyyyMMddHHmmss>.jpg, so two saves within the
			// same second map to the same file name.
			String dirSaveImage = Environment.getExternalStorageDirectory() + File.separator + downImgDir;
			String toFile =dirSaveImage + File.separator + fileName ;
			// A path starting with http:// or https:// is treated as a remote URL and
			// downloaded; every other path is copied as a local file.
			if(fromFilePath.startsWith("http://") || fromFilePath.startsWith("https://")){
				// The download runs asynchronously; this returns at once and the outcome is
				// reported later by the task.
				downImage(fromFilePath,toFile);
				return;
			}
			// rewrite is true, so a file already at the target is deleted before the copy.
			copyfile(new File(fromFilePath),new File(toFile),true);
		} else {//无法保存图片
			Log.d("savePhotoToSDCard", "无法保存图片");
		}
	}

    /**
     * 下载图片
     * @param toFile 下载后保存路径
     */
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public void downImage(String url , final String toFile ){
		// Network and file work run in doInBackground, off the main thread; the outcome returns as
		// a JSONObject holding only the isSuccess flag, which onPostExecute reads on the main
		// thread.
		new AsyncTask<String, Integer, JSONObject>(){

            
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
            @Override
            protected JSONObject doInBackground(String... parm) {
            	// 创建HttpClient对象 
            	HttpClient httpClient = new DefaultHttpClient();
            	// 创建HttpGet对象 
            	HttpGet httpGet = new HttpGet(url); 
            	Log.e("下载图片", "下载图片"+url+"到"+toFile );
            	JSONObject result=new JSONObject();
            	// Stays false unless a 200 response's body has been streamed to disk; any other
            	// status or a caught exception leaves it false.
            	boolean isSuccess=false;
            	try { 
            		// 执行请求 
            		HttpResponse response = httpClient.execute(httpGet); 
            		// 判断状态 
            		if (response.getStatusLine().getStatusCode() == 200) {
            			// 取出应答实体 
            			HttpEntity entity = response.getEntity();
            			//转成流 
            			InputStream is = entity.getContent();
            			//写到本地 
            			File f=new File(toFile);
            			// Creates the downImage folder if absent; createNewFile makes an empty
            			// target or keeps an existing one, which the output stream then truncates.
            			f.getParentFile().mkdirs();
            			f.createNewFile();
            			FileOutputStream fos = null;
            			try{
            				fos = new FileOutputStream(f);
            				int len=0;
            				byte[] buf=new byte[1024];
            				// Copies in 1024-byte chunks until read returns -1 at end of stream.
            				while((len=is.read(buf))!=-1){
            					fos.write(buf, 0, len);
            				}
            				is.close();
            				fos.close();
            			}catch (FileNotFoundException e)
            			{
            				e.printStackTrace();
            			}finally{
            				// closeQuietly skips nulls, so this holds whether or not the output
            				// stream was opened.
            				closeQuietly(is);
            				closeQuietly(fos);
            			}
            			try {
							fos.flush();
							 fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
            			isSuccess=true;
            			Log.e("下载图片", "下载成功"  );
            		}
            	} catch (ClientProtocolException e) { 
            		e.printStackTrace(); 
            	} catch (IOException e) { 
            		e.printStackTrace(); 
            	} 
            	try {
					// put with a boolean throws only for a null key, so the catch exists only to
					// satisfy the checked JSONException.
					result.put("isSuccess", isSuccess);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
            	return result;
            }  
            /**
    		 * result 是 doInBackground 返回的下载结果，在主线程中处理
    		 */
            @Override
            protected void onPostExecute(JSONObject result) {
      			// On success the file is queued for a media scan, the menu closed and
      			// save_picture_tip shown with the target path formatted in; otherwise a failure
      			// toast appears and the menu stays open.
      			if(result != null){
      				boolean isSuccess=false;
    				try {
    					// A missing key leaves isSuccess false, so the save is reported as failed.
    					isSuccess= result.getBoolean("isSuccess");
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
      				if(isSuccess){
      					//刷新本地图片到图库
			            IMUtils.scanFileAsync(con,toFile);
						dismissPopupWindow();
						String content = con.getString(YTXResource.getIdByName(MyApplication.getContext(),"string", "save_picture_tip"));
						String tips = String.format(content, toFile);
						IMUtils.showToast(tips,getApplicationContext());
      				}else{
      					IMUtils.showToast("保存失败",getApplicationContext());
      				}
      			}
            }
   }.execute(url,toFile);

	}

    /**
     * 复制文件
     * @param fromFile 源文件
     * @param toFile 目标文件
     * @param rewrite 目标文件已存在时是否先删除
     */
	public void copyfile(File fromFile, File toFile,Boolean rewrite ){
		// Returns with no toast when the source is missing, is not a regular file or cannot be
		// read.
		String toPath=toFile.getAbsolutePath();
		Log.e("复制图片", "复制图片"+fromFile.getAbsolutePath()+"到"+toPath );
        if (!fromFile.exists() ||!fromFile.isFile() || !fromFile.canRead()) {
            return;
        }
        // Creates missing parent folders before the target is opened.
        if(!toFile.getParentFile().exists()){
        	toFile.getParentFile().mkdirs();
        }
        if(toFile.exists() && rewrite ){
        	toFile.delete();
        }
        java.io.FileInputStream fosfrom = null;
        java.io.FileOutputStream fosto = null;
        try {
			fosfrom = new java.io.FileInputStream(fromFile);
			fosto = new FileOutputStream(toFile);
			byte bt[] = new byte[1024];
			int c;
			// A file stream read into a non-empty buffer returns at least one byte or -1, so > 0
			// stops at end of file just as != -1 would.
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
			fosfrom.close();
			fosto.close();
			//刷新本地图片到图库
			  IMUtils.scanFileAsync(con, toPath);
			  String content = con.getString(YTXResource.getIdByName(MyApplication.getContext(),"string", "save_picture_tip"));
			  String tips = String.format(content, toPath);
			  IMUtils.showToast(tips,getApplicationContext());
			  Log.e("复制图片", "成功");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			IMUtils.showToast("保存失败",getApplicationContext());
		} catch (IOException e) {
			e.printStackTrace();
			IMUtils.showToast("保存失败",getApplicationContext());
		} finally {
			// Also closes the streams on the exception paths; closing an already closed file
			// stream has no effect.
			closeQuietly(fosfrom);
			closeQuietly(fosto);
		}
    }

    /**
     * Closes c if it is non-null and prints, rather than rethrows, an IOException, so a finally
     * block can use it without hiding an earlier exception.
     */
    private static void closeQuietly(java.io.Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * ViewPager Adapter Class
     */
    public class SamplePagerAdapter extends PagerAdapter {
        
        @Override
        public int getCount() {
            // Follows the live list size, not mSize.
            return mListPhoto != null ? mListPhoto.size(): 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            // Each page is the inflated downloading layout with a PhotoView placed in its inner
            // FrameLayout; that outer view is added to the pager and returned as the page key that
            // isViewFromObject and destroyItem compare against.
            Log.d("SamplePagerAdapter--instantiateItem", "SamplePagerAdapter instantiateItem:" + position);
            final PhotoView pvThumbnail = new PhotoView(container.getContext());
            pvThumbnail.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
				@Override
				public void onViewTap(View view, float x, float y) {
					// A single tap hides the title bar if it is shown and shows it otherwise.
					if(title.isShown()){
						title.setVisibility(View.GONE);
					}else{
						title.setVisibility(View.VISIBLE);
					}
				}
			});

			/**
			 * 长按事件监听器
			 */
            pvThumbnail.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					Log.d("SamplePagerAdapter--instantiateItem","photoViewThumbnail.setOnLongClickListener");
					if(title.isShown()){
						title.setVisibility(View.GONE);
					}else{
						title.setVisibility(View.VISIBLE);
					}
					// false leaves the long press unconsumed, so it can still reach other
					// handlers.
					return false;
				}
			});
            View downloadingView = layoutInflater.inflate(YTXResource.getIdByName(MyApplication.getContext(),"layout", "view_photo_downloading"), container, false);
			// 加载下载视图和图片ImageView的外框
            FrameLayout viewContainer = (FrameLayout) downloadingView.findViewById(YTXResource.getIdByName(MyApplication.getContext(),"id", "container"));
            // FILL_PARENT is the older name for MATCH_PARENT; the page fills the pager on both
            // axes.
            container.addView(downloadingView, 0,new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// The no-picture line is hidden at once, so each page starts as if an image is
			// present.
			downloadingView.findViewById(YTXResource.getIdByName(MyApplication.getContext(),"id", "no_pic_line")).setVisibility(View.GONE);
			// 显示图片画面
            viewContainer.addView(pvThumbnail, 0,new ViewGroup.LayoutParams (ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// 取得文件数据
            PhotoBean photo = mListPhoto.get(position);
            String localPath = photo.getLocalPath();
            Log.d("SamplePagerAdapter--instantiateItem", "加载原图："+localPath);
            // Marks the image area visible for each page built, before the load result is known.
            isShowImg(true);
            // The loader gets the path exactly as stored, whether local or http(s).
            ImageLoadUtils.loadImage(localPath, pvThumbnail);

            return downloadingView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned as the key.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, so an identity check matches a page to its
            // view.
            return view == object;
        }
    }

    
    /**
     * ViewPager滚动监听
     */
    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            
            
        }

        @Override
        public void onPageSelected(int position) {
            // Reads the index back from the pager instead of using position; both name the newly
            // selected page.
            selectedIndex = mViewPager.getCurrentItem();
            Log.d("pageListener", "pageListener:onPageSelected:" + position+"|"+selectedIndex);

            onImgPageSelected(selectedIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            
        }
    };

	/**
	 * Logs a 1-based page number, e.g. index 0 is logged as page 1.
	 */
	private void onImgPageSelected(int index){
	    Log.e("图片详情", "当前为第" + (index+1) + "张" );
    }

}
