/*
 * Checks the update path against a local HTTP server on a free port, whose address is saved at
 * login. The tests set the installed package's version and signature and the signature the system
 * reports for the downloaded APK. Fetching runs on a background thread, so each check waits with
 * InviteTest.await. A newer package with a matching signature must be saved, shown in a progress
 * dialog and installed. A package signed differently is downloaded, deleted and not installed. An
 * equal version, or a failed fetch, gives only a toast.
 */
package com.gallelor.android.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.gallelor.android.ActiveMeeting7.InviteTest;
import com.gallelor.android.ActiveMeeting7.Meeting;

import httpserver.StandInHttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 检查更新：升级描述和安装包来自 stubs/httpserver，地址是登录时保存的服务器 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	StandInHttpServer http;
	Meeting m;
	File apk;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, read back with http.port().
		http = StandInHttpServer.start(0);
		m = InviteTest.meeting("127.0.0.1:" + http.port());
		apk = new File(Environment.getExternalStorageDirectory(), "iactive.apk");
		// Sets external storage to mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // 有 SD 卡
		// The installed app's signature; a downloaded package must carry the same one to be
		// installed.
		installed().signatures = new Signature[] { new Signature("a1b2c3") };
		// Drains the activities already started, such as the login screen, so later peeks see only
		// the install intent.
		while (shadowOf(m.meeting).getNextStartedActivity() != null)
			; // 登录界面
	}

	@After
	public void stop() {
		http.stop();
		InviteTest.end(m);
	}

	PackageInfo installed() {
		// The package manager's own mutable record, so fields set here are what the app reads.
		return shadowOf(m.meeting.getPackageManager()).getInternalMutablePackageInfo(m.meeting.getPackageName());
	}

	/** 系统解析下载的安装包时读到的签名 */
	void packageSignedWith(String signature) {
		PackageInfo archive = new PackageInfo();
		archive.packageName = m.meeting.getPackageName();
		archive.signatures = new Signature[] { new Signature(signature) };
		// Ties the signature to the APK path, which must match where the app saves the download.
		shadowOf(m.meeting.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
	}

	/** 检查更新：升级信息在后台线程取，等它的结果回到主线程 */
	void check(BooleanSupplier answered) throws Exception {
		new CheckUpadate(m.meeting).check();
		InviteTest.await(answered);
	}

	/** 检查更新，在"升级提醒"里点确定，返回下载进度框 */
	ProgressDialog acceptUpdate() throws Exception {
		check(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("升级提醒", shadowOf(offer).getTitle().toString());
		assertEquals("ActiveMeeting7 1.1: 文档转换更快", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Meeting.idle();
		// Accepting starts the download, shown in the newest dialog.
		return (ProgressDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		packageSignedWith("a1b2c3");
		ProgressDialog pd = acceptUpdate();
		// Polls until the download thread has started the install activity.
		InviteTest.await(() -> shadowOf(m.meeting).peekNextStartedActivity() != null);
		Intent install = shadowOf(m.meeting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] served = Files.readAllBytes(new File("stubs/httpserver/iactive.apk").toPath());
		assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
		// The progress bar counts bytes, so a full download ends with max and progress both equal
		// to the file size.
		assertEquals(served.length, pd.getMax());
		assertEquals(served.length, pd.getProgress());
		// The app finishes itself when it hands over to the installer.
		assertTrue(m.meeting.isFinishing());
	}

	@Test
	public void packageSignedByAnotherIsNotInstalled() throws Exception {
		packageSignedWith("d4e5f6");
		ProgressDialog pd = acceptUpdate();
		// The mismatch is found after the download, so the dialog closes and the file is gone
		// without an install.
		InviteTest.await(() -> !pd.isShowing() && !apk.exists());
		assertNotNull(http.lastQuery("/iactive.apk")); // 下载了，签名不符就删掉
		assertNull(shadowOf(m.meeting).peekNextStartedActivity());
		assertFalse(m.meeting.isFinishing());
	}

	@Test
	public void currentVersionIsNotUpdated() throws Exception {
		// With version code 2 the served release is not offered, and only a toast appears.
		installed().versionCode = 2;
		check(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("当前为最新版本,无需升级", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedFetchSaysSo() throws Exception {
		// Stopping the server first makes the fetch fail.
		http.stop();
		check(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("获取更新信息异常", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
