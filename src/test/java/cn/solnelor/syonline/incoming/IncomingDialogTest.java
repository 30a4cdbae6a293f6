/*
 * Tests the incoming-invitation dialog. A second host agent session, logged in as another account,
 * invites the signed-in account to a meeting. The dialog that opens must name the inviter and the
 * meeting, and its buttons must either join or decline. The second session is set up with
 * HostAgentMessage.init on the local command port from SettingData and is released in finally
 * however the test ends. A dialog opened directly and left unanswered must finish on its own.
 */
package cn.solnelor.syonline.incoming;

import static cn.solnelor.syonline.testutil.Screens.text;
import static cn.solnelor.syonline.meetinglist.SignedIn.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.solnelor.syonline.R;
import cn.solnelor.syonline.meetinglist.SignedIn;
import cn.solnelor.syonline.testutil.StandIn;
import cn.obvolor.datacenter.enterprisecenter.data.AccountInfo;
import cn.obvolor.jmeetingsdk.MeetingRoomActivity;
import cn.solnelor.syonline.meetingdata.SettingData;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.HostAgent;

@RunWith(RobolectricTestRunner.class)
public class IncomingDialogTest {

	@Test
	public void anInvitationFromAnotherAccountShowsTheDialogAndJoinEntersTheMeeting() {
		try (SignedIn s = new SignedIn("13800000002", "patient123")) {
			HostAgent agent = HostAgent.of(s.server);
			// An invitation can only be delivered once both accounts are registered with the host
			// agent, so the test waits until each appears in its clients.
			until(() -> agent.clients.containsKey("60000002"));
			// The doctor's client: its own host agent session, inviting the patient.
			AccountInfo doctor = StandIn.login("13800000001", "doctor123");
			HostAgentMessage other = new HostAgentMessage();
			other.init(s.app, "127.0.0.1", SettingData.getInstance().HostAgentConfig.LocalCmdPort, "127.0.0.1", 0);
			try {
				other.registerLoginUserData(doctor.nubeNumber, doctor.mobile, doctor.accesstoken);
				until(() -> agent.clients.containsKey("60000001"));
				other.invite(Arrays.asList("60000002"), 10000001, doctor.nubeNumber, doctor.nickName);

				Intent incoming = s.next();
				assertEquals(IncomingDialog.class.getName(), incoming.getComponent().getClassName());
				IncomingDialog dialog = SignedIn.open(IncomingDialog.class, incoming);
				assertEquals("王医生 邀请您参加会诊", text(dialog.getWindow().getDecorView(), R.id.qn_operate_dialog_body));
				assertEquals("10000001", text(dialog.getWindow().getDecorView(), R.id.qn_operate_dialog_body_2));
				// The right button joins: a meeting room intent for 10000001 is started and the
				// dialog finishes.
				dialog.findViewById(R.id.qn_operae_dialog_right_button).performClick();
				Intent room = s.next();
				assertEquals(MeetingRoomActivity.class.getName(), room.getComponent().getClassName());
				assertEquals(10000001, room.getIntExtra(MeetingRoomActivity.EXTRA_MEETING_ID, 0));
				assertTrue(dialog.isFinishing());

				// A second invitation, for meeting 10000002, exercises the left button, after
				// which the dialog finishes.
				other.invite(Arrays.asList("60000002"), 10000002, doctor.nubeNumber, doctor.nickName);
				dialog = SignedIn.open(IncomingDialog.class, s.next());
				dialog.findViewById(R.id.qn_operae_dialog_left_button).performClick();
				assertTrue(dialog.isFinishing());
			} finally {
				// Released in finally so that a failed assertion does not leave the second session
				// registered.
				other.release();
			}
		}
	}

	@Test
	public void anUnansweredInvitationIsIgnoredWhenItsRingTimeIsUp() {
		try (SignedIn s = new SignedIn("13800000002", "patient123")) {
			// The intent is built by hand with the extras the dialog reads, so no invitation is
			// sent and nobody answers it.
			Intent incoming = new Intent(s.app, IncomingDialog.class).putExtra("meeingID", 10000001)
					.putExtra("inviterAccountID", "60000001").putExtra("inviterAccountName", "王医生");
			IncomingDialog dialog = SignedIn.open(IncomingDialog.class, incoming);
			// With no click, the dialog must finish by itself once its ring time is up; until
			// polls for that.
			until(dialog::isFinishing);
		}
	}
}
