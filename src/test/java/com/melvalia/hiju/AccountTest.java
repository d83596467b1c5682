/*
 * Robolectric tests that drive the account screens end to end: login, registration, password reset
 * and change, phone change, sign-out, WeChat sign-in, agreement pages and empty-field refusals.
 * Each test launches activities, types into fields and clicks buttons. It then waits with
 * idleUntil for a toast, a text or a finishing screen before asserting on SPTool values,
 * HJApplication login state, the JMessageClient session or HijuServer's SMS codes. The private
 * helpers hold the repeated steps.
 */
package com.melvalia.hiju;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melvalia.hiju.activity.AgreementActivity;
import com.melvalia.hiju.activity.ForgetPwdActivity;
import com.melvalia.hiju.activity.LoginActivity;
import com.melvalia.hiju.activity.ModifyPhoneActivity;
import com.melvalia.hiju.activity.ModifyPwdActivity;
import com.melvalia.hiju.activity.PwdSettingActivity;
import com.melvalia.hiju.activity.RegisterActivity;
import com.melvalia.hiju.activity.SettingActivity;
import com.melvalia.hiju.activity.SplashActivity;
import com.melvalia.hiju.constatns.AppContacts;
import com.melvalia.hiju.constatns.SPTool;
import com.melvalia.hiju.server.HijuServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /** A later run of the app, on the Mine tab. */
    private static MainActivity mine() {
        SPTool.setBooleanValue(AppContacts.KEY_FIRST_OPEN, true);
        MainActivity main = follow(launch(SplashActivity.class), MainActivity.class);
        click(main.findViewById(R.id.layoutMine));
        return main;
    }

    private static String stored(String key) {
        // A missing key reads as an empty string, which the logout test relies on to detect a
        // cleared name.
        return SPTool.getStringValue(key, "");
    }

    /** Sends the SMS code of the screen and types the code the server issued. */
    private static void smsCode(Activity screen, String mobile) {
        click(screen.findViewById(R.id.tvGetCode));
        // The code is read only after the sent toast appears, so the server has issued it by then.
        idleUntil(() -> "验证码已发送".equals(toast()));
        type(screen, R.id.etCode, HijuServer.lastSmsCode(mobile));
    }

    private static void submitShows(Activity screen, int button, String message) {
        click(screen.findViewById(button));
        idleUntil(() -> message.equals(toast()));
        // A refused submit must leave the form open for another try.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginFromMineStoresTheUserShowsTheProfileAndLogsIntoChat() {
        // Starting logged out of chat lets the final getMyInfo checks show that this login signed
        // in.
        JMessageClient.logout();
        MainActivity main = mine();
        click(main.findViewById(R.id.tvSetting));
        LoginActivity login = follow(main, LoginActivity.class);
        type(login, R.id.etPhone, USER_PHONE);
        type(login, R.id.etPwd, PASSWORD);
        click(login.findViewById(R.id.tvLogin));
        idleUntil(login::isFinishing);

        assertEquals("10001", stored(AppContacts.KEY_USER_PID));
        // Expected stored values for USER_PHONE's account: pid 10001, a 32-character token, its
        // name, its number and user type 0.
        assertEquals(32, stored(AppContacts.KEY_TOKEN).length());
        assertEquals("李小嗨", stored(AppContacts.KEY_USER_NAME));
        assertEquals("8800001", stored(AppContacts.KEY_USER_HI_NUMBER));
        assertEquals("0", stored(AppContacts.KEY_USER_TYPE));
        // The Mine tab fills its labels asynchronously, so the test waits for the number line
        // before checking the name.
        idleUntil(() -> texts(main).contains("嗨JU号  8800001"));
        assertTrue(texts(main).contains("李小嗨"));
        // the first login creates the chat account, then logs into it
        assertEquals("10001", JMessageClient.getMyInfo().getUserName());
        assertEquals("李小嗨", JMessageClient.getMyInfo().getNickname());
    }

    @Test
    public void registerWithTheSmsCodeThenThatPhoneLogsIn() {
        // The number this test registers.
        String phone = "13900000009";
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tvGoRegister));
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.etPhone, phone);
        type(register, R.id.etPwd, "abc123");
        smsCode(register, phone);
        String code = HijuServer.lastSmsCode(phone);
        // A code that always differs from the real one yet keeps six digits: "123456" becomes
        // "123457", and "999999" wraps to "000000".
        type(register, R.id.etCode, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        submitShows(register, R.id.tvRegister, "验证码错误");

        type(register, R.id.etCode, code);
        click(register.findViewById(R.id.tvRegister));
        idleUntil(register::isFinishing);
        // Result code 1 and the result intent are passed back to the login screen through
        // receiveResult, and the login screen then prefills the registered phone.
        assertEquals(1, shadowOf(register).getResultCode());
        shadowOf(login).receiveResult(register.getIntent(), 1, shadowOf(register).getResultIntent());
        assertEquals(phone, ((EditText) login.findViewById(R.id.etPhone)).getText().toString());

        type(login, R.id.etPwd, "abc123");
        click(login.findViewById(R.id.tvLogin));
        idleUntil(login::isFinishing);
        // The new account's default name ends with the phone's last four digits, 0009.
        assertEquals("嗨友0009", stored(AppContacts.KEY_USER_NAME));
    }

    @Test
    public void resetPasswordWithTheSmsCodeReplacesTheOldOne() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tvForgetPwd));
        ForgetPwdActivity forget = follow(login, ForgetPwdActivity.class);
        type(forget, R.id.etPhone, USER_PHONE);
        smsCode(forget, USER_PHONE);
        // With the code filled in, next moves on to the screen for entering the new password
        // twice.
        click(forget.findViewById(R.id.tvNext));
        PwdSettingActivity setting = follow(forget, PwdSettingActivity.class);
        type(setting, R.id.etPwd, "654321");
        type(setting, R.id.etPwdAgain, "654321");
        click(setting.findViewById(R.id.tvNext));
        idleUntil(setting::isFinishing);
        assertEquals("密码修改成功", toast());

        // a wrong password shows the server's message and stays on the login screen
        LoginActivity old = launch(LoginActivity.class);
        type(old, R.id.etPhone, USER_PHONE);
        type(old, R.id.etPwd, PASSWORD);
        submitShows(old, R.id.tvLogin, "密码错误");
        // login is an inherited helper; succeeding with 654321 and getting pid 10001 shows that
        // the reset applied to the same account.
        login(USER_PHONE, "654321");
        assertEquals("10001", HJApplication.getInstance().getUserPid());
    }

    @Test
    public void changePasswordChecksTheOldOneOnTheServer() {
        login(USER_PHONE, PASSWORD);
        SettingActivity settings = launch(SettingActivity.class);
        click(settings.findViewById(R.id.layoutModifyPwd));
        ModifyPwdActivity modify = follow(settings, ModifyPwdActivity.class);
        // A wrong current password; the toast waited for below shows the refusal.
        type(modify, R.id.etPwd, "000000");
        type(modify, R.id.etNewPwd, "654321");
        submitShows(modify, R.id.tvNext, "原密码错误");

        type(modify, R.id.etPwd, PASSWORD);
        click(modify.findViewById(R.id.tvNext));
        idleUntil(modify::isFinishing);
        // Logging in with the new password shows that the second submit changed it.
        login(USER_PHONE, "654321");
    }

    @Test
    public void changePhoneWithTheCodeSentToTheNewNumber() {
        String newPhone = "13900000011";
        login(USER_PHONE, PASSWORD);
        SettingActivity settings = launch(SettingActivity.class);
        click(settings.findViewById(R.id.layoutModifyPhone));
        ModifyPhoneActivity modify = follow(settings, ModifyPhoneActivity.class);
        // The current phone and password identify the account, and the new number receives the SMS
        // code.
        type(modify, R.id.etPhone, USER_PHONE);
        type(modify, R.id.etPwd, PASSWORD);
        type(modify, R.id.tvNewPhone, newPhone);
        smsCode(modify, newPhone);
        click(modify.findViewById(R.id.tvNext));
        idleUntil(modify::isFinishing);
        assertEquals("手机号修改成功", toast());

        // The password is unchanged, and the new number now logs into user 10001.
        login(newPhone, PASSWORD);
        assertEquals("10001", HJApplication.getInstance().getUserPid());
    }

    @Test
    public void logoutEndsTheTokenClearsLocalValuesAndRestartsTheApp() {
        login(USER_PHONE, PASSWORD);
        // Saved before signing out so the test can plant it again later.
        String token = HJApplication.getInstance().getToken();
        SettingActivity settings = launch(SettingActivity.class);
        click(settings.findViewById(R.id.tvSignOut));
        idleUntil(settings::isFinishing);
        assertFalse(HJApplication.getInstance().isLogin());
        assertEquals("", stored(AppContacts.KEY_USER_NAME));
        assertNull(JMessageClient.getMyInfo());
        // Sign-out restarts at the splash screen with login_out set; following that intent to
        // MainActivity shows the restart completes.
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("login_out", false));
        follow(launch(SplashActivity.class, restart), MainActivity.class);

        // the server no longer knows the token: a screen still holding it sends the user to log in
        SPTool.setStringValue(AppContacts.KEY_USER_PID, "10001");
        SPTool.setStringValue(AppContacts.KEY_TOKEN, token);
        ModifyPwdActivity modify = launch(ModifyPwdActivity.class);
        type(modify, R.id.etPwd, PASSWORD);
        type(modify, R.id.etNewPwd, "654321");
        click(modify.findViewById(R.id.tvNext));
        idleUntil(modify::isFinishing);
        // Checked after the screen finishes; the test then follows that screen to LoginActivity.
        assertEquals("登录过期，请重新登录", toast());
        follow(modify, LoginActivity.class);
    }

    @Test
    public void weChatSignInLogsInAsTheConfiguredAccount() {
        MainActivity main = mine();
        click(main.findViewById(R.id.tvSetting));
        LoginActivity login = follow(main, LoginActivity.class);
        // Nothing is typed; the button alone signs in as the configured account.
        click(login.findViewById(R.id.tvWeChatLogin));
        idleUntil(login::isFinishing);
        assertEquals("微信用户", stored(AppContacts.KEY_USER_NAME));
        assertTrue(HJApplication.getInstance().isLogin());
        // The Mine tab in the still-open MainActivity picks up the new name.
        idleUntil(() -> texts(main).contains("微信用户"));
    }

    @Test
    public void agreementPagesShowTitleAndTextFromTheServer() {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.layoutXieYi));
        AgreementActivity page = follow(login, AgreementActivity.class);
        // Waits for the title, then searches the joined text of all views for the body phrase,
        // which need not sit in a single view.
        idleUntil(() -> texts(page).contains("服务协议"));
        assertTrue(String.join("", texts(page)).contains("欢迎使用嗨Ju"));

        SettingActivity settings = launch(SettingActivity.class);
        // rows and shown are paired by index, and each settings row opens AgreementActivity with
        // its own title and phrase.
        int[] rows = {R.id.layoutAgreement, R.id.layoutHelp, R.id.layoutAboutUs};
        String[][] shown = {{"隐私政策", "我们重视你的隐私"}, {"帮助中心", "如何发布视频"}, {"关于我们", "客服电话"}};
        for (int i = 0; i < rows.length; i++) {
            click(settings.findViewById(rows[i]));
            AgreementActivity next = follow(settings, AgreementActivity.class);
            // Copied into a local because the lambda needs an effectively final value, and i is
            // not one.
            String[] expected = shown[i];
            idleUntil(() -> texts(next).contains(expected[0]));
            assertTrue(String.join("", texts(next)).contains(expected[1]));
        }
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etPhone, USER_PHONE);
        click(login.findViewById(R.id.tvLogin));
        // Checked without waiting, because the refusal toast is shown synchronously on click.
        assertEquals("密码不得为空", toast());

        RegisterActivity register = launch(RegisterActivity.class);
        type(register, R.id.etPhone, "13900000009");
        type(register, R.id.etPwd, "abc123");
        click(register.findViewById(R.id.tvRegister));
        // Phone and password are filled in, so only the missing code is refused.
        assertEquals("验证码不得为空", toast());

        ModifyPhoneActivity modify = launch(ModifyPhoneActivity.class);
        type(modify, R.id.etPhone, USER_PHONE);
        type(modify, R.id.etPwd, PASSWORD);
        click(modify.findViewById(R.id.tvNext));
        assertEquals("请输入新手机号", toast());
        // every request shows the progress dialog first: none was shown
        assertNull(ShadowDialog.getLatestDialog());
        // No screen has closed, so each form stayed up after its refusal.
        assertFalse(login.isFinishing() || register.isFinishing() || modify.isFinishing());
    }
}
