/*
 * Shows a themed dialog with up to twelve slots, each slot a button with an app icon and a text
 * view with its name, taken in order from a list of PacketInfo entries. The three-argument
 * constructor stores the list and context, then onCreate inflates the layout, calls init_layout to
 * pair slot numbers with views and fill visible slots, and binds one click handler per slot.
 * Tapping slot n dismisses the dialog and starts an ACTION_VIEW intent aimed at entry n-1's
 * component with a fixed market URI. Afterwards slot 2 reports to the NoClickListener and every
 * other slot to the OkClickListener.
 */
package cn.solnelor.syonline.accountoperate;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.obvolor.log.CustomLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiveEvaculateDialog extends Dialog{
	/**
	 * Read only at click time, so it may be set before or after show(); when null the callback
	 * step is skipped.
	 */
	private OkClickListener okListener = null; // 单击确定按钮事件监听器
	private NoClickListener noListener = null;// 单击取消按钮事件监听器
	/**
	 * After onCreate these hold the same objects as sec_btn and first_btn, so the cancel and sure
	 * handlers are the slot 2 and slot 1 handlers.
	 */
	private Button cancelBtn = null;
	private Button sureBtn = null;
	/**
	 * Set only by the three-argument constructor; every slot handler starts its activity through
	 * it.
	 */
	private Context mcontext = null;
	/**
	 * Twelve name labels, numbered 1 to 12 through text_num_map so init_layout can fill them in a
	 * loop.
	 */
	private TextView first_tv = null;
	private TextView second_tv = null;
	private TextView third_tv = null;
	private TextView forth_tv = null;
	private TextView fifth_tv = null;
	private TextView sixth_tv = null;
	private TextView seventh_tv = null;
	private TextView eighth_tv = null;
	private TextView ninth_tv = null;
	private TextView tenth_tv = null;
	private TextView eleventh_tv = null;
	private TextView twelveth_tv = null;
	
	/**
	 * Twelve icon buttons, numbered 1 to 12 through btn_num_map in the same order as the labels.
	 */
	private Button first_btn = null;
	private Button sec_btn = null;
	private Button third_btn = null;
	private Button forth_btn = null;
	private Button fifth_btn = null;
	private Button sixth_btn = null;
	private Button seventh_btn = null;
	private Button eighth_btn = null;
	private Button ninth_btn = null;
	private Button tenth_btn = null;
	private Button eleventh_btn = null;
	private Button twelveth_btn = null;
	
	
	
	private String tag = GiveEvaculateDialog.class.getName();
	/**
	 * Entry i drives slot i+1, so the list must hold at most twelve entries and at least one for
	 * each slot that can be clicked.
	 */
	private List<PacketInfo> packetinfolist = null;
	private Map<Integer, ImageView> image_num_map = null;
	private Map<Integer, FrameLayout> frame_num_map = null;
	/**
	 * Keys run from 1, not 0, matching the slot numbers in the view ids.
	 */
	private Map<Integer, TextView> text_num_map = null;
	private Map<Integer, Button> btn_num_map = null;
	/**
	 * Uses the dialog style as the theme but leaves the list and context unset, which onCreate and
	 * the handlers need.
	 */
	public GiveEvaculateDialog(Context context) {
		super(context,R.style.dialog);
	}

	public GiveEvaculateDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The only constructor that supplies the list and the launching context, so it is the one that
	 * gives a working dialog.
	 */
	public GiveEvaculateDialog(Context context, int theme, List<PacketInfo> packetinfolist) {
		super(context, theme);
		this.packetinfolist = packetinfolist;
		mcontext = context;
	}

	public void setOkClickListener(OkClickListener ok) {
		okListener = ok;
	}

	public void setNoClickListener(NoClickListener no) {
		noListener = no;
	}
	
	/**
	 * 初始化布局资源
	 */
	protected void init_layout() {
		// The maps are rebuilt on each call, so calling this again replaces the slot pairing
		// rather than adding to it.
		image_num_map = new HashMap<Integer, ImageView>() ;
		frame_num_map = new HashMap<Integer, FrameLayout>() ;
		text_num_map = new HashMap<Integer, TextView>();
		btn_num_map = new HashMap<Integer, Button>();
		// findViewById only finds these views after setContentView, so this method must run after
		// the layout is set in onCreate.
		first_tv = (TextView) findViewById(R.id.first_tv);
		second_tv = (TextView) findViewById(R.id.second_tv);
		third_tv = (TextView) findViewById(R.id.third_tv);
		forth_tv = (TextView) findViewById(R.id.forth_tv);
		fifth_tv = (TextView) findViewById(R.id.fifth_tv);
		sixth_tv = (TextView) findViewById(R.id.sixth_tv);
		seventh_tv = (TextView) findViewById(R.id.seventh_tv);
		eighth_tv = (TextView) findViewById(R.id.eighth_tv);
		ninth_tv = (TextView) findViewById(R.id.ninth_tv);
		tenth_tv = (TextView) findViewById(R.id.tenth_tv);
		eleventh_tv = (TextView) findViewById(R.id.eleventh_tv);
		twelveth_tv = (TextView) findViewById(R.id.twelveth_tv);
		first_btn = (Button) findViewById(R.id.first_btn);
		sec_btn = (Button) findViewById(R.id.sec_btn);
		third_btn = (Button) findViewById(R.id.third_btn);
		forth_btn = (Button) findViewById(R.id.forth_btn);
		fifth_btn = (Button) findViewById(R.id.fifth_btn);
		sixth_btn = (Button) findViewById(R.id.sixth_btn);
		seventh_btn = (Button) findViewById(R.id.seventh_btn);
		eighth_btn = (Button) findViewById(R.id.eighth_btn);
		ninth_btn = (Button) findViewById(R.id.ninth_btn);
		tenth_btn = (Button) findViewById(R.id.tenth_btn);
		eleventh_btn = (Button) findViewById(R.id.eleventh_btn);
		twelveth_btn = (Button) findViewById(R.id.twelveth_btn);
		
		text_num_map.put(1,first_tv);
		text_num_map.put(2,second_tv);
		text_num_map.put(3,third_tv);
		text_num_map.put(4,forth_tv);
		text_num_map.put(5,fifth_tv);
		text_num_map.put(6,sixth_tv);
		text_num_map.put(7,seventh_tv);
		text_num_map.put(8,eighth_tv);
		text_num_map.put(9,ninth_tv);
		text_num_map.put(10,tenth_tv);
		text_num_map.put(11,eleventh_tv);
		text_num_map.put(12,twelveth_tv);
		
		btn_num_map.put(1,first_btn);
		btn_num_map.put(2,sec_btn);
		btn_num_map.put(3,third_btn);
		btn_num_map.put(4,forth_btn);
		btn_num_map.put(5,fifth_btn);
		btn_num_map.put(6,sixth_btn);
		btn_num_map.put(7,seventh_btn);
		btn_num_map.put(8,eighth_btn);
		btn_num_map.put(9,ninth_btn);
		btn_num_map.put(10,tenth_btn);
		btn_num_map.put(11,eleventh_btn);
		btn_num_map.put(12,twelveth_btn);
		
		// Fills slots 1 to size. For example, a list of 3 shows buttons and labels 1 to 3, and
		// slots 4 to 12 keep whatever visibility the layout gives them. With more than 12 entries,
		// get(13) returns null and the call on it throws.
		for(int i=0;i<packetinfolist.size();i++){
			// The entry's icon drawable becomes the button background; the button shows no
			// separate image.
			btn_num_map.get((i+1)).setBackgroundDrawable(packetinfolist.get(i).icon);
			btn_num_map.get((i+1)).setVisibility(View.VISIBLE);
			text_num_map.get((i+1)).setText(packetinfolist.get(i).appname);
			text_num_map.get((i+1)).setVisibility(View.VISIBLE);
		}
	}
	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before any findViewById call, or those calls return null.
		setContentView(R.layout.giveevaluatedialog);
		// The sure and cancel buttons are the first two slot buttons, not separate controls.
		sureBtn = (Button) findViewById(R.id.first_btn);
		cancelBtn = (Button) findViewById(R.id.sec_btn);
		// Runs before the handlers are bound, so every slot button field is set when
		// setOnClickListener is called on it.
		init_layout() ;
		
		// Slot 2 handler: it launches entry 1 and is the only one that notifies noListener.
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomLog.d(tag, packetinfolist.get(1).mCompname+"");
				// Dismissing first closes the dialog even if the launch below fails.
				dismiss();
				// startActivity can throw, for example when no activity matches the component. The
				// exception is printed and a failure message is logged, so the click never crashes
				// the dialog.
				try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// An explicit component sends the intent to that one activity. The data
						// URI is the same fixed string for every slot, so only the component
						// differs between slots.
						intent.setComponent(packetinfolist.get(1).mCompname);
						intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
						mcontext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					CustomLog.e(tag, "跳转失败");
				}
				// Runs whether or not the launch succeeded, since the catch block does not return.
				if (noListener != null) {
					noListener.clickListener();
				}
				
			}
		});
		// Slot 1 handler: it launches entry 0 and reports to okListener.
		sureBtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomLog.d(tag, packetinfolist.get(0).mCompname+"");
				dismiss();
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setComponent(packetinfolist.get(0).mCompname);
					intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
					mcontext.startActivity(intent);
					
				} catch (Exception e) {
					e.printStackTrace();
					CustomLog.e(tag, "跳转失败");
				}
				if (okListener != null) {
					okListener.clickListener();
				}
			}
		});
		// Slots 3 to 12 repeat the slot 1 handler with list index slot-1. For example, third_btn
		// reads entry 2 and tenth_btn reads entry 9.
		third_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		CustomLog.d(tag, packetinfolist.get(2).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(2).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		// From slot 3 on, every handler reports to okListener, so the caller cannot tell
	    		// these slots from slot 1 by the callback alone.
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		
		forth_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		CustomLog.d(tag, packetinfolist.get(3).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(3).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		fifth_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		CustomLog.d(tag, packetinfolist.get(4).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(4).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		sixth_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		CustomLog.d(tag, packetinfolist.get(5).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(5).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		seventh_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		CustomLog.d(tag, packetinfolist.get(6).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(6).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		eighth_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		CustomLog.d(tag, packetinfolist.get(7).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(7).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		ninth_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		CustomLog.d(tag, packetinfolist.get(8).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(8).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		// Slot 11 is bound before slot 10; each handler is attached to its own button, so the
		// binding order has no effect.
		eleventh_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		// Reads list index 10, so a list of fewer than 11 entries makes this click throw
	    		// before dismiss runs.
	    		CustomLog.d(tag, packetinfolist.get(10).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(10).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		twelveth_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		CustomLog.d(tag, packetinfolist.get(11).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(11).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
		// Slot 10, bound last, still reads its own index 9 like the other slots.
		tenth_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
	    		// Logs the component before the launch so a failed jump can be matched to the
	    		// entry that caused it.
	    		CustomLog.d(tag, packetinfolist.get(9).mCompname+"");
	    		dismiss();
	    		try {
	    				Intent intent = new Intent(Intent.ACTION_VIEW);
	    				intent.setComponent(packetinfolist.get(9).mCompname);
	    				intent.setData(Uri.parse("market://details?id=cn.solnelor.syonline"));
	    				mcontext.startActivity(intent);
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CustomLog.e(tag, "跳转失败");
	    		}
	    		if (okListener != null) {
					okListener.clickListener();
				}
            }
		});
	}





	/**
	 * The callback takes no arguments, so a listener learns only that a launch was tried, not
	 * which slot or whether it succeeded.
	 */
	public interface OkClickListener {

		void clickListener();
	}

	/**
	 * Same shape as OkClickListener; keeping it a separate type lets the slot 2 handler report to
	 * a different listener.
	 */
	public interface NoClickListener {

		void clickListener();
	}
	
	

}
