/*
 * Robolectric tests of the recharge screens against a local Backend. Before each test a Backend
 * starts, BASE_URL points at its port, and user 12 is signed in by writing uid and token. After
 * each test every opened screen is destroyed and the server is stopped. open starts a screen with
 * a novel_id extra and idles the main looper until itemsBean is set. Server traffic is checked by
 * counting recorded requests that start with a given prefix.
 */
package com.selvivia.nhnovel.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.billingclient.api.*;
import com.selvivia.nhnovel.R;
import com.selvivia.nhnovel.constant.Constant;
import com.selvivia.nhnovel.ui.activity.*;
import com.selvivia.nhnovel.utils.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * Every controller that open creates goes here so close can destroy them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private Backend backend;

    @Before
    public void signIn() throws Exception {
        backend = new Backend(0);
        // BASE_URL is static, so this one assignment redirects every HttpUtils request made during
        // the test.
        Constant.BASE_URL = "http://localhost:" + backend.port();
        // ReaderParams sends these values, so the request prefixes and gateway urls checked below
        // contain uid 12 and token t12.
        ShareUtils.putString(app, "uid", "12");
        ShareUtils.putString(app, "token", "t12");
    }

    @After
    public void close() {
        opened.forEach(ActivityController::destroy);
        backend.stop();
    }

    private <T extends GooglePayActivity> ActivityController<T> open(Class<T> screen) {
        // setup runs create, start and resume, so the catalogue request has already been posted
        // when the wait begins.
        ActivityController<T> controller = Robolectric.buildActivity(screen, new Intent(app, screen).putExtra("novel_id", 42L)).setup();
        opened.add(controller);
        waitUntil(() -> controller.get().itemsBean != null);
        return controller;
    }

    private RechargeActivity openWithPlay() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        // Installing a package under the Play services name makes SystemUtil report it present;
        // tests that open without this see it absent.
        shadowOf(app.getPackageManager()).installPackage(gms);
        return open(RechargeActivity.class).get();
    }

    private void waitUntil(BooleanSupplier done) {
        // Idles the main looper on each pass so answers posted through runOnUiThread get
        // delivered, and fails after nine seconds.
        for (long end = System.currentTimeMillis() + 9000; !done.getAsBoolean(); shadowOf(Looper.getMainLooper()).idle()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private long requests(String start) {
        // The prefix may include the start of the body, as in the clickGoods report check.
        return new ArrayList<>(backend.requests).stream().filter(r -> r.startsWith(start)).count();
    }

    /**
     * Clicks the child view at that index in the list, so the row must already be laid out.
     */
    private static void tap(Activity a, int list, int position) {
        ((ViewGroup) a.findViewById(list)).getChildAt(position).performClick();
    }

    private static void assertLabel(String price, GooglePayActivity a) {
        assertEquals(price, a.pay_recharge_tv.getText().toString());
    }

    private static void assertToast(Activity a, int text) {
        assertEquals(a.getString(text), ShadowToast.getTextOfLatestToast());
    }

    /**
     * times is the total count of requests to the path since the test began, not the count added
     * by this call; the wait also needs the latest dialog hidden.
     */
    private void payAndWait(RechargeActivity a, String path, int times) {
        BillingClient.payNextFlow(a);
        a.activity_pay_tv.performClick();
        waitUntil(() -> requests(path) == times && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Pays in the store directly, unseen by the app. */
    private String buyInStore(Activity a) {
        // A one-slot array lets the listener lambda hand the token out.
        String[] token = new String[1];
        BillingClient.payNextFlow(a);
        // A separate client with its own listener, so the screen's billing callbacks are not
        // involved.
        BillingClient.newBuilder(a).setListener((result, purchases) -> token[0] = purchases.get(0).getPurchaseToken())
                .launchBillingFlow(a, BillingFlowParams.newBuilder().setSkuDetails(new SkuDetails("{\"productId\":\"coins_100\"}")));
        // Read straight after the launch, so the token is only non-null if the flow has already
        // finished by then.
        return token[0];
    }

    /**
     * The coin screen opens with goods 0 at $0.99 and channel 0 chosen, the channel list visible
     * and no toast. Tapping goods 1 moves the label to $4.99, and channel 2 selects Browser and
     * clears channel 0. Without the Play package, restore shows the login-error toast. Restarting
     * the screen fetches the gold list a second time.
     */
    @Test
    public void coinScreenOpensWithFirstChosenTakesTapsAndReloadsOnReturn() {
        ActivityController<RechargeActivity> controller = open(RechargeActivity.class);
        RechargeActivity a = controller.get();
        assertLabel("$0.99", a);
        assertTrue(a.palChannelBean.choose);
        assertEquals(View.VISIBLE, a.findViewById(R.id.activity_recharge_channel_list).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        tap(a, R.id.activity_recharge_goods_list, 1);
        assertLabel("$4.99", a);
        tap(a, R.id.activity_recharge_channel_list, 2);
        assertEquals("Browser", a.palChannelBean.title);
        assertFalse(a.palChannelBeanList.get(0).choose);
        a.findViewById(R.id.activity_recharge_restore).performClick();
        assertToast(a, R.string.app_google_login_error);
        // Pause, stop and restart bring the screen back through onRestart, and the wait expects a
        // second gold-list request.
        controller.pause().stop().restart();
        waitUntil(() -> requests("/pay/gold-list") == 2);
    }

    /**
     * VIP opens on $9.99 with the bottom layout hidden. The month card moves to $9.99 after a tap
     * on its second goods, and clickItem with type 2 there shows the payment-error toast.
     */
    @Test
    public void vipAndMonthCardScreens() {
        VipRechargeActivity vip = open(VipRechargeActivity.class).get();
        assertLabel("$9.99", vip);
        assertEquals(View.GONE, vip.findViewById(R.id.activity_recharge_botton_layout).getVisibility());
        MonthCardInfoActivity a = open(MonthCardInfoActivity.class).get();
        tap(a, R.id.activity_recharge_goods_list, 1);
        assertLabel("$9.99", a);
        a.clickItem(0, 2);
        assertToast(a, R.string.PayActivity_zhifucuowu);
    }

    /**
     * Channels 1 and 2 of the first goods lead to web pages, and each pay tap also posts
     * /pay/click. The browser intent must carry is_otherBrowser true, because a WebViewActivity
     * built from it starts ACTION_VIEW and finishes. The card intent opens an in-app WebView
     * titled Card.
     */
    @Test
    public void webGatewayOpensWebViewOrBrowser() {
        RechargeActivity a = open(RechargeActivity.class).get();
        for (int channel = 1; channel <= 2; channel++) {
            tap(a, R.id.activity_recharge_channel_list, channel);
            a.activity_pay_tv.performClick();
        }
        // getNextStartedActivity returns the latest start first, so the channel 2 Browser intent
        // comes out before the channel 1 card intent.
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals("http://localhost:8080/gateway/browser?goods_id=g100&uid=12&token=t12", browser.getStringExtra("url"));
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals("http://localhost:8080/gateway/card?lang=en&goods_id=g100&uid=12&token=t12", card.getStringExtra("url"));
        assertFalse(card.hasExtra("is_otherBrowser"));
        waitUntil(() -> requests("/pay/click") == 2);
        WebViewActivity inApp = Robolectric.buildActivity(WebViewActivity.class, card).setup().get();
        // The WebView is the only child of the content view, and the url it last loaded must equal
        // the intent's url.
        assertEquals(card.getStringExtra("url"), shadowOf((WebView) ((ViewGroup) inApp.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        assertEquals("Card", inApp.getTitle());
        WebViewActivity outside = Robolectric.buildActivity(WebViewActivity.class, browser).setup().get();
        assertEquals(Intent.ACTION_VIEW, shadowOf(outside).getNextStartedActivity().getAction());
        assertTrue(outside.isFinishing());
    }

    /**
     * With Play present, each payment posts /pay/google-pay, shows the server's msg as a toast and
     * leaves no kept token. Goods 1 posts /pay/limit-check first, and only one of its two pays
     * reaches google-pay, so that count ends at three.
     */
    @Test
    public void paidPurchaseIsCreditedAndConsumedAndLimitedGoodsOnce() {
        RechargeActivity a = openWithPlay();
        payAndWait(a, "/pay/google-pay", 1);
        assertEquals("Recharge succeeded: 100 coins", ShadowToast.getTextOfLatestToast());
        // Empty because the consume first added the token and the store's OK then removed it.
        assertTrue(ObjectBoxUtils.getPayPurchaseTokenList().isEmpty());
        // clickGoods is reported exactly once for the single pay tap so far.
        assertEquals(1, requests("/report/pay {\"uid\":\"12\",\"token\":\"t12\",\"action\":\"clickGoods\""));
        payAndWait(a, "/pay/google-pay", 2);
        tap(a, R.id.activity_recharge_goods_list, 1);
        payAndWait(a, "/pay/limit-check", 1);
        payAndWait(a, "/pay/limit-check", 2);
        assertEquals(3, requests("/pay/google-pay"));
    }

    /**
     * A pay tap made without calling payNextFlow first ends in the cancel popup. Its second row
     * holds the content text, and the back key is taken while the popup shows.
     */
    @Test
    public void unpaidPurchaseShowsCancelPopupThatHoldsBack() {
        RechargeActivity a = openWithPlay();
        a.activity_pay_tv.performClick();
        TextView content = (TextView) ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView()).getChildAt(1);
        assertEquals("Your coins are waiting.", content.getText().toString());
        // onKeyDown returning true means the screen handles the back press instead of closing.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /**
     * Restore with an empty store history shows the no-restore toast. After a purchase made
     * outside the app, restore makes the screen fetch the gold list again.
     */
    @Test
    public void restoreCreditsUnseenPurchaseAndReloads() {
        RechargeActivity a = openWithPlay();
        a.findViewById(R.id.activity_recharge_restore).performClick();
        assertToast(a, R.string.Recharge_no_restore_list);
        buyInStore(a);
        a.findViewById(R.id.activity_recharge_restore).performClick();
        waitUntil(() -> requests("/pay/gold-list") == 2);
    }

    /**
     * Signed out, a store purchase's token and a made-up token are added to the kept list by hand.
     * Opening the VIP screen confirms the real token and drops it, while "unknown" stays. A pay
     * tap then only shows the login toast and opens no dialog.
     */
    @Test
    public void keptTokensAreConsumedOnNextOpenAndSignedOutBuysNothing() {
        // An empty token makes isLogin false while uid 12 stays stored.
        ShareUtils.putString(app, "token", "");
        RechargeActivity a = open(RechargeActivity.class).get();
        ObjectBoxUtils.addPayPurchaseToken(new PayPurchaseToken(buyInStore(a), false));
        ObjectBoxUtils.addPayPurchaseToken(new PayPurchaseToken("unknown", false));
        open(VipRechargeActivity.class);
        // The rewrite keeps list order, so after the real token is removed "unknown" is the first
        // and only entry.
        assertEquals("unknown", ObjectBoxUtils.getPayPurchaseTokenList().get(0).purchaseToken);
        assertEquals(1, ObjectBoxUtils.getPayPurchaseTokenList().size());
        a.activity_pay_tv.performClick();
        assertToast(a, R.string.LoginUtils_please_login);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
