package cn.solnelor.syonline.meeting;

import android.os.Bundle;

import cn.solnelor.syonline.R;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}
}
