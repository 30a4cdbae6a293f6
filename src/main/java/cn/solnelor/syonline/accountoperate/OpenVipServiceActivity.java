/*
 * A VIP open-or-renew page whose title and button text come from the TITLE and BTN extras; the
 * back control closes it.
 */
package cn.solnelor.syonline.accountoperate;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meeting.BaseActivity;

/**
 * VIP服务：开通或续费（标题与按钮文字由调用方以 TITLE / BTN 传入）
 */
public class OpenVipServiceActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openvipservice);
		((TextView) findViewById(R.id.openvip_title_tv)).setText(getIntent().getStringExtra("TITLE"));
		((Button) findViewById(R.id.openvip_btn)).setText(getIntent().getStringExtra("BTN"));
		// A missing extra gives setText a null, which leaves that text empty.
		findViewById(R.id.openvip_back).setOnClickListener(mbtnHandleEventListener);
	}

	@Override
	public void todoClick(int id) {
		super.todoClick(id);
		if (id == R.id.openvip_back) {
			finish();
		}
	}
}
