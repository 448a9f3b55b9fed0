/*
 * Covers SMS-code login. It checks the phone and code inputs, the countdown lock on the code
 * button, the server's refusal message, and the nickname page a new account is sent to. A correct
 * code for an existing account finishes with a success toast. For a new account it starts the
 * nickname page instead, and listeners are told once, when a valid nickname is committed. Leaving
 * that page keeps the saved account but not the login. Codes are read back from the test server
 * after the send button is tapped.
 */
package com.evmerix.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.evmerix.photo.util.AccountHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {
	/**
	 * Logging in with this phone leads to the nickname page, as for a new account.
	 */
	private static final String NEW_PHONE = "13900000009";

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Types the phone, asks for the code, then types the code given (null: the one sent) and logs in. */
	private LoginActivity logIn(String phone, String code) {
		LoginActivity a = start(LoginActivity.class);
		((EditText) a.findViewById(R.id.edt_account)).setText(phone);
		a.findViewById(R.id.btn_captcha).performClick();
		// The code is sent asynchronously, so waiting until the server holds it lets a null code
		// argument be filled in.
		waitFor(() -> server.smsCode(phone) != null);
		((EditText) a.findViewById(R.id.edt_captcha)).setText(code == null ? server.smsCode(phone) : code);
		a.findViewById(R.id.btn_login).performClick();
		return a;
	}

	private UserInfoCompleteActivity nicknamePage(LoginActivity login) {
		// The login screen finishes once the server replies. The nickname page is only recorded as
		// an intent, so it is built here from that intent.
		waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(UserInfoCompleteActivity.class.getName(), next.getComponent().getClassName());
		return start(UserInfoCompleteActivity.class, next);
	}

	private void commitNickname(UserInfoCompleteActivity a, String nickname) {
		a.nicknameEdit.setText(nickname);
		a.findViewById(R.id.btn_commit).performClick();
	}

	@Test
	public void smsCodeLocksItsButtonARefusalShowsTheServerMessageAndANewUserGetsTheNicknamePage() {
		LoginActivity a = start(LoginActivity.class);
		Button send = a.findViewById(R.id.btn_captcha);
		((EditText) a.findViewById(R.id.edt_account)).setText("1390000000");
		send.performClick();
		assertEquals("请输入11位手机号", toast());
		LoginActivity b = logIn(NEW_PHONE, "x");
		// The server's own message for a wrong code is the one shown.
		waitFor(() -> "验证码错误".equals(toast()));
		Button locked = b.findViewById(R.id.btn_captcha);
		assertFalse(locked.isEnabled());
		// The countdown starts at 60 seconds and may already have ticked once, so either 60 or 59
		// is accepted.
		assertTrue(locked.getText().toString().matches("(59|60)秒后重新发送"));
		((EditText) b.findViewById(R.id.edt_captcha)).setText(server.smsCode(NEW_PHONE));
		b.findViewById(R.id.btn_login).performClick();
		UserInfoCompleteActivity page = nicknamePage(b);
		assertEquals(server.qidOfPhone(NEW_PHONE), page.qid);
		assertEquals(NEW_PHONE, page.phone);
		// The account is saved with the new qid before any nickname is chosen.
		assertEquals(page.qid, AccountHelper.getAccount(app()).qid);
		// Advancing the main looper by 60 seconds runs out the countdown, which re-enables the
		// button and restores its label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(locked.isEnabled());
		assertEquals("获取验证码", locked.getText().toString());
	}

	@Test
	public void aDuplicateNicknameKeepsThePageAndAFreeOneCompletesTheLogin() {
		// A one-element array lets the lambda count the listener calls.
		int[] told = {0};
		AccountHelper.getInstance().addListener(() -> told[0]++);
		UserInfoCompleteActivity a = nicknamePage(logIn(NEW_PHONE, null));
		// This nickname is already taken on the server, so the page stays open.
		commitNickname(a, "光影工作室");
		waitFor(() -> "昵称已被使用".equals(toast()));
		assertFalse(a.isFinishing());
		commitNickname(a, "新来的");
		waitFor(a::isFinishing);
		assertEquals("登录成功", toast());
		assertEquals("新来的", server.profile(server.qidOfPhone(NEW_PHONE)).get("nickname"));
		assertTrue(AccountHelper.isLoggedIn(app()));
		// Listeners are told exactly once, after the nickname commit and not at the code login.
		assertEquals(1, told[0]);
	}

	@Test
	public void phoneNeedsElevenCharactersAfterTrimmingAndLoginNeedsACode() {
		LoginActivity a = start(LoginActivity.class);
		EditText phone = a.findViewById(R.id.edt_account);
		Button login = a.findViewById(R.id.btn_login);
		// Each pair is an input and its expected toast. Blank or spaces-only input counts as no
		// phone. A leading space is trimmed, so ten digits after a space are still too short.
		for (String[] c : new String[][] {{"", "请输入手机号"}, {"  ", "请输入手机号"}, {"1390000000", "请输入11位手机号"},
				{" 1390000000", "请输入11位手机号"}}) {
			phone.setText(c[0]);
			a.findViewById(R.id.btn_captcha).performClick();
			assertEquals(c[1], toast());
		}
		// Login is disabled at this point. After a code is sent and one space is typed it becomes
		// enabled, yet the click trims the space and refuses it as empty.
		assertFalse(login.isEnabled());
		phone.setText(NEW_PHONE);
		a.findViewById(R.id.btn_captcha).performClick();
		waitFor(() -> server.smsCode(NEW_PHONE) != null);
		((EditText) a.findViewById(R.id.edt_captcha)).setText(" ");
		assertTrue(login.isEnabled());
		login.performClick();
		assertEquals("请输入验证码", toast());
	}

	@Test
	public void nicknameNeedsTwoToTenCharactersAfterTrimming() {
		UserInfoCompleteActivity a = nicknamePage(logIn(NEW_PHONE, null));
		// One space trims to empty, and " 新 " trims to a single character. The last case is eleven
		// characters, one over the limit.
		for (String[] c : new String[][] {{" ", "昵称不能为空"}, {" 新 ", "昵称不能少于2个字"}, {"十一个字的昵称太长了吧", "昵称不能超过10个字"}}) {
			commitNickname(a, c[0]);
			assertEquals(c[1], toast());
		}
		// Ten characters with spaces around them pass, and the server stores the trimmed text.
		commitNickname(a, " 十个字的昵称刚刚好吧 ");
		waitFor(a::isFinishing);
		assertEquals("十个字的昵称刚刚好吧", server.profile(a.qid).get("nickname"));
	}

	@Test
	public void leavingTheNicknamePageSuspendsTheLoginUntilTheNextOneWhichTellsTheListeners() {
		int[] told = {0};
		AccountHelper.getInstance().addListener(() -> told[0]++);
		LoginActivity login = logIn(NEW_PHONE, null);
		waitFor(login::isFinishing);
		// The page is built with a controller so it can be backed out of and destroyed, as a user
		// leaving it would.
		ActivityController<UserInfoCompleteActivity> page = Robolectric.buildActivity(UserInfoCompleteActivity.class,
				shadowOf(login).getNextStartedActivity()).setup();
		page.get().onBackPressed();
		page.pause().stop().destroy();
		// The account stays saved but not logged in, and no listener has been told.
		assertTrue(AccountHelper.hasSavedAccount(app()));
		assertFalse(AccountHelper.isLoggedIn(app()));
		assertEquals(0, told[0]);
		// A later login with an existing account finishes directly with the success toast and
		// starts no nickname page. This login is the one that tells the listeners.
		LoginActivity again = logIn("13800000001", null);
		waitFor(again::isFinishing);
		assertEquals("登录成功", toast());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertTrue(AccountHelper.isLoggedIn(app()));
		assertEquals("1001", AccountHelper.getAccount(app()).qid);
		assertEquals("13800000001", AccountHelper.getAccount(app()).account);
		assertEquals(1, told[0]);
	}
}
