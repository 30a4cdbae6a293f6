/*
 * Collects free-text feedback and submits it through a FeedBack request. A TextWatcher keeps the
 * text within a weighted length limit and enables the submit button only while the trimmed text is
 * non-empty. Submitting shows a cancellable loading view, replaces supplementary-plane characters
 * using filterEmoji, then sends the text. The anonymous FeedBack subclass clears the loading view,
 * then either finishes on success or shows a toast chosen by whether the failure is a network
 * error; fd links the request to the loading view's cancel listener.
 */
package cn.solnelor.syonline.accountoperate;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;
import cn.obvolor.datacenter.meetingmanage.FeedBack;
import cn.obvolor.datacenter.meetingmanage.data.ResponseEmpty;
import cn.obvolor.log.CustomLog;
import cn.obvolor.network.httprequest.HttpErrorCode;
import cn.obvolor.util.CustomToast;

public class FeedBackActivity extends BaseActivity {

    private Button left;

    private Button submmit;

    private EditText txt;
    
    /**
     * Holds the latest request so that cancelling the loading view can cancel it; it is null until
     * the first submit.
     */
    private FeedBack fd;
    
    private TextWatcher mTextWatcher = new TextWatcher() {

        private int editStart;

        private int editEnd;

        public void afterTextChanged(Editable s) {
            // The selection is read before trimming, so characters are removed just behind the
            // caret, at the end of what was typed or pasted, not at the end of the whole text.
            editStart = txt.getSelectionStart();
            editEnd = txt.getSelectionEnd();
            
            // 先去掉监听器，否则会出现栈溢出  
            txt.removeTextChangedListener(mTextWatcher);
            
            // 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度  
            while (calculateLength(s.toString()) > MAX_COUNT)
            {
                // Each pass deletes the one char before the caret and moves both ends back by one.
                // For example, pasting 10 Chinese chars into text that weighs 276 makes 296, and
                // eight passes bring it back to 280.
                s.delete(editStart - 1, editEnd);

                editStart--;

                editEnd--;
            }
            
            // The caret goes back to where the last deletion ended.
            txt.setSelection(editStart);
            
            // 恢复监听器  
            txt.addTextChangedListener(mTextWatcher); 
            
            // Checked on every change, so the button's clickable state and colour follow the text.
            if(txt.getText().toString().trim().equals(""))  //输入为空时,不能点击提交
            {
            	submmit.setClickable(false);
            	submmit.setTextColor(Color.parseColor("#3a525d"));
            }
            else
            {
            	submmit.setClickable(true);
            	submmit.setTextColor(Color.parseColor("#54b6cb"));
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // The limit is in calculateLength's weighted units: 280 ASCII characters, or 140
        // characters at 0x80 and above.
        private int MAX_COUNT = 280;
    };
    
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//当窗口显示时，自动弹出软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);  
		setContentView(R.layout.activity_feed_back);
		initWidget();
	}
	
	
	  private void initWidget() {

	        left = (Button) findViewById(R.id.feedback_back);
	        submmit = (Button) findViewById(R.id.feedback_submmit);

	        left.setOnClickListener(mbtnHandleEventListener);
	        submmit.setOnClickListener(mbtnHandleEventListener);

	        txt = (EditText) findViewById(R.id.feedback_edittext);
	        txt.addTextChangedListener(mTextWatcher);

	        txt.setFocusable(true);
	        txt.setFocusableInTouchMode(true);
	        txt.requestFocus();
	        
	        // Submit starts disabled because the box starts empty; afterTextChanged switches it
	        // from then on.
	        submmit.setClickable(false);
	        submmit.setTextColor(Color.parseColor("#3a525d"));
	    }

	    @Override
	    public void todoClick(int btnID) {
	        super.todoClick(btnID);
	        switch (btnID) {
	            case R.id.feedback_back:
	                finish();
	                break;
	            case R.id.feedback_submmit:
	            	
	                // Cancelling the loading view also cancels fd, if a request has been started.
	                showLoadingView("正在提交。。。", new DialogInterface.OnCancelListener() {
	                    @Override
	                    public void onCancel(DialogInterface dialog) {
	                        removeLoadingView();
	                        if (fd != null) {
	                            fd.cancel();
	                        }
	                    }
	                });  
	                
	                
	                // The trimmed text is sent; the button is only clickable when this is
	                // non-empty.
	                feedBack(txt.getText().toString().trim());
	                
	                break;
	            default:
	                break;
	        }
	    }
	    
	    /**
	     * 过滤特殊字符
	     * @param source
	     * @return
	     */
	    public static String filterEmoji(String source) {    
	        if(source != null)
	        {  
	            // The class matches any supplementary code point (U+10000 and up, which covers
	            // most emoji) written as a surrogate pair, plus any lone surrogate, and each match
	            // becomes a single "*". Null input comes back as null.
	            Pattern emoji = Pattern.compile ("[\\ud800\\udc00-\\udbff\\udfff\\ud800-\\udfff]");    
	            Matcher emojiMatcher = emoji.matcher(source);  
	            if ( emojiMatcher.find())
	            {  
	                source = emojiMatcher.replaceAll("*");  
	                return source ;  
	            }  
	            return source;  
	        }
	        return source;      
	} 
	    
	    
	    /**
	     * 发送反馈
	     */
	    private void feedBack(String txt)
	    {
	    	CustomLog.d(TAG, "txt="+txt);
	    	
	    	//过滤特殊字符
	    	String filtered=filterEmoji(txt);
	    	
	    	// Both outcomes remove the loading view first; only success finishes the activity.
	    	fd = new FeedBack()
	    	{
	    		
				@Override
				protected void onSuccess(ResponseEmpty responseContent) {
					removeLoadingView();
					
					CustomToast.show(FeedBackActivity.this, "提交成功，感谢您的宝贵意见!", 1);
					
					finish();
				}
				
				@Override
				protected void onFail(int statusCode, String statusInfo) {
					removeLoadingView();
					// HttpErrorCode.checkNetworkError decides between the check-your-network
					// message and the try-later message.
					if (HttpErrorCode.checkNetworkError(statusCode))
					{
						CustomLog.d(TAG,"111111"+statusCode);
						CustomToast.show(FeedBackActivity.this, "网络不给力，请检查网络！", 1);
					}
					else
					{
						CustomLog.d(TAG,"222"+statusCode);
						CustomToast.show(FeedBackActivity.this, "网络不给力，请稍后再试！", 1);
					}
				}
			};
			
			fd.StoreFeedbackText(filtered);
	    	
	    }
	    
	    /**
	     * ret 返回的长度
	     * @param etstring
	     * @return
	     */
	    @SuppressWarnings("deprecation")
		private int calculateLength(String etstring) {
	        
	    	// Weights each UTF-16 char: 1 for ASCII below 0x80, 2 for anything at or above it. For
	    	// example, "ab中" gives 1 + 1 + 2 = 4, and a surrogate pair counts 4.
	    	char[] ch = etstring.toCharArray();
	        
	    	int varlength = 0;
	        
	    	for (int i = 0; i < ch.length; i++) {
	            if ( (ch[i] >= 0x2E80 && ch[i] <= 0xFE4F) || (ch[i] >= 0xA13F && ch[i] <= 0xAA40) || ch[i] >= 0x80) {
	                varlength += 2;
	            } else {
	                varlength++;
	            }
	        }
	        return varlength;
	    }


	    @Override
	    protected void onStop() {
	        super.onStop();
	    }

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	    }

}
