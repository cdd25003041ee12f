package net.draroren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import net.draroren.android.base.interfaces.YMPayResultListener;
import net.draroren.android.base.model.YMChargeInfo;
import net.draroren.android.base.model.YMPayInfo;
import net.draroren.android.base.sdk.YMSdkAdapter;
import net.draroren.android.base.tools.TaskScheduler;
import net.jallarel.umipay.android.api.UmipaySDKManager;
import net.jallarel.umipay.android.api.UmipaymentInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PayJobTest extends GameTestBase {
    /**
     * Records each payment result as "pay code message" in events.
     */
    private final YMPayResultListener payListener = (code, msg) -> events.add("pay " + code + " " + msg);
    /** The TaskScheduler's tasks. */
    private Map<Runnable, ScheduledFuture<?>> scheduled;

    @Before
    @SuppressWarnings("unchecked")
    public void loggedIn() throws Exception {
        init();
        login("erin");
        // The scheduler's task map is private, so it is read by reflection.
        Field tasks = TaskScheduler.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        scheduled = (Map<Runnable, ScheduledFuture<?>>) tasks.get(TaskScheduler.getInstance(activity));
        // Removes over a copy of the keys, since removeTask changes the map while the loop walks
        // them.
        for (Runnable task : new ArrayList<>(scheduled.keySet())) {
            // The scheduler is shared by all tests, so query tasks left from earlier tests are
            // cancelled.
            TaskScheduler.getInstance(activity).removeTask(task);
        }
    }

    /** Pays 600 fen as the channel answers paid, and returns the order query task it scheduled. */
    private Runnable payPaid() throws Exception {
        UmipaySDKManager.setNextPaymentPaid();
        sdk.pay(activity, new YMPayInfo(role, 600, 1, "60 gems", "gem pack", "pay-cb"), payListener);
        assertEquals("pay 0 支付成功", next());
        // The map was emptied before the test, so its only entry is this payment's query.
        Map.Entry<Runnable, ScheduledFuture<?>> task = scheduled.entrySet().iterator().next();
        assertTrue(task.getKey() instanceof YMSdkAdapter.OrderQueryTask);
        // Its first run is more than 50 seconds away, so the tests run it directly instead of
        // waiting.
        assertTrue(task.getValue().getDelay(TimeUnit.SECONDS) > 50);
        return task.getKey();
    }

    @Test
    public void payCreatesTheOrderAndReportsUnpaid() throws Exception {
        // Without setNextPaymentPaid the channel answers unpaid, and a loading dialog is shown
        // until the result.
        sdk.pay(activity, new YMPayInfo(role, 600, 1, "60 gems", "gem pack", "pay-cb"), payListener);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertEquals("pay 1 支付失败", next());
        assertFalse(loading.isShowing());

        UmipaymentInfo payment = UmipaySDKManager.payment;
        assertEquals(1, payment.serviceType);
        // 600 fen reach the channel as 6, that is, 600 / 100.
        assertEquals(6, payment.payMoney);
        // A pay's custom info is the trade number, a colon and the game's callback data.
        assertEquals(payment.tradeno + ":pay-cb", payment.customInfo);
        assertEquals("r1/Hero/12/s1", payment.roleId + "/" + payment.roleName + "/" + payment.roleGrade + "/" + payment.serverId);
        JSONObject order = server.getOrder(payment.tradeno);
        assertEquals(600, order.getInt("money"));
        assertEquals("gem pack", order.getString("desc"));
        // An unpaid payment schedules no order query.
        assertTrue(scheduled.isEmpty());
    }

    @Test
    public void aPaidOrderIsQueriedUntilTheServerReportsItPaid() throws Exception {
        Runnable task = payPaid();
        String orderNum = UmipaySDKManager.payment.tradeno;
        // Status 2 makes the server report the order paid.
        server.setOrderStatus(orderNum, 2);
        // Runs the query on the test thread; its result is then awaited through the logs.
        task.run();
        await(() -> logs("OwTracking").contains("onPaySuccess: orderInfo=Order{orderNum=" + orderNum
                + ", itemName=60 gems, count=1, desc=gem pack, totalMoney=600}"));
        // Once paid, the query removes itself from the scheduler.
        assertTrue(scheduled.isEmpty());
    }

    @Test
    public void aWaitingOrderStaysQueriedAndAClosedOneIsDropped() throws Exception {
        Runnable task = payPaid();
        String orderNum = UmipaySDKManager.payment.tradeno;
        // No status has been set yet, so the server reports the order waiting and the query stays
        // scheduled.
        task.run();
        await(() -> logs("ymfxsdk_YMSdkAdapter").contains("order status is waiting. orderNum=" + orderNum));
        assertTrue(scheduled.containsKey(task));

        // Status 3 closes the order: the query is dropped without reporting a payment.
        server.setOrderStatus(orderNum, 3);
        task.run();
        await(() -> scheduled.isEmpty());
        assertTrue(logs("OwTracking").stream().noneMatch(log -> log.startsWith("onPaySuccess")));
    }

    @Test
    public void chargeCreatesAnOrderOfUnitPriceTimesCount() {
        // A unit price of 100 times a count of 6 gives an order of 600.
        sdk.charge(activity, new YMChargeInfo(role, 100, 6, "gem", "6 gems", "charge-cb"), payListener);
        assertEquals("pay 1 支付失败", next());
        UmipaymentInfo payment = UmipaySDKManager.payment;
        // A charge uses service type 0, where a pay uses 1.
        assertEquals(0, payment.serviceType);
        // Whole units reach the channel as amount, 6 here.
        assertEquals(6, payment.amount);
        // A charge passes the callback data alone, without the trade number.
        assertEquals("charge-cb", payment.customInfo);
        assertEquals(600, server.getOrder(payment.tradeno).optInt("money"));
    }

    @Test
    public void aRefusedOrderFailsThePayment() {
        // The server refuses an order of money 0, so the channel is never asked.
        sdk.pay(activity, new YMPayInfo(role, 0, 1, "nothing", "free", "pay-cb"), payListener);
        assertEquals("pay 1 创建订单失败", next());
        // The same message is also shown to the player as a toast.
        assertEquals("创建订单失败", ShadowToast.getTextOfLatestToast());
    }
}
