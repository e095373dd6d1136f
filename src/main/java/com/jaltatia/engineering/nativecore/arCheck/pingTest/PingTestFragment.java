/*
 * Runs the ping test for a walk-test point. The address list starts with the gateway, and its rows
 * are edited through AdapterPing. readAddresses copies the row text back into the list before each
 * add, delete or start. startTest keeps the non-empty addresses, reads the interval and packet
 * size from shared preferences, and pings every address on a background thread. It then returns to
 * the UI thread to show and save the results, while the testing flag blocks a second start during
 * a run.
 */
package com.jaltatia.engineering.nativecore.arCheck.pingTest;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.base.entity.arCheck.ARPingTestResult;
import com.jaltatia.base.entity.ping.PingSetting;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.entity.toolbox.PingParams;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.ping.PingUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.ARCheckActivity;
import com.jaltatia.engineering.nativecore.arCheck.ARFragment;
import com.jaltatia.engineering.nativecore.arCheck.entity.AdapterPing;
import com.jaltatia.engineering.nativecore.arCheck.entity.ArCheckMapData;
import com.jaltatia.engineering.util.InnerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Ping test at the current point of the AR walk test: pings each address of the list with the
 * interval and packet size of PingSetFragment, and keeps the results in the current point.
 */
public class PingTestFragment extends ARFragment {
    /**
     * Number of echoes per address. Both the loss rate and the "received/4" text divide by this
     * value.
     */
    private static final int PING_COUNT = 4;

    /** While true, a new address row does not take the focus. */
    public static boolean focusFlag = false;
    /** The address row last touched. */
    public static int clickPosition = 0;

    private ARCheckActivity mARCheckActivity;
    /**
     * The list belongs to the fragment instance rather than its view, so entered addresses survive
     * when the view is rebuilt.
     */
    private final List<String> addresses = new ArrayList<>();
    private AdapterPing adapter;
    private ListView addressList;
    private Button startButton;
    private TextView resultView;
    /**
     * This flag is read and written only on the UI thread: startTest sets it, and the
     * runOnUiThread block clears it.
     */
    private boolean testing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.engineering_fragment_ping_test, container, false);
        mARCheckActivity = (ARCheckActivity) getActivity();
        // Only the first view creation adds the gateway, so rebuilding the view does not add it
        // again.
        if (addresses.isEmpty()) {
            addresses.add(WifiUtil.getGateWay());
        }
        addressList = view.findViewById(R.id.ping_test_address_list);
        adapter = new AdapterPing(mARCheckActivity, R.layout.engineering_item_ping_address, addresses);
        adapter.setOnItemClickListener((v, position) -> {
            // Row edits are read back before the removal. Without this, index shifts would pair
            // text from the screen with the wrong entries.
            readAddresses();
            addresses.remove(position);
            adapter.notifyDataSetChanged();
        });
        addressList.setAdapter(adapter);
        resultView = view.findViewById(R.id.ping_test_result);
        startButton = view.findViewById(R.id.ping_test_start);
        view.findViewById(R.id.ping_test_cancel).setOnClickListener(v -> close());
        view.findViewById(R.id.ping_test_settings).setOnClickListener(v ->
                mARCheckActivity.showFragment(PingSetFragment.newInstance(), getString(R.string.engineering_tag_ping_set)));
        view.findViewById(R.id.ping_test_add_address).setOnClickListener(v -> {
            readAddresses();
            // Clearing focusFlag lets the new empty row take the focus.
            focusFlag = false;
            addresses.add("");
            adapter.notifyDataSetChanged();
        });
        startButton.setOnClickListener(v -> startTest());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InnerUtil.clearViewFocus(getActivity());
    }

    /** Takes the addresses as edited in the rows. */
    private void readAddresses() {
        // Only the visible rows can be read, and child i maps to position firstVisible + i. For
        // example, with firstVisible 3 and two child rows, positions 3 and 4 are updated. Rows
        // scrolled out of view keep their earlier values.
        for (int i = 0; i < addressList.getChildCount() && i < addresses.size(); i++) {
            EditText editText = addressList.getChildAt(i).findViewById(R.id.ping_test_address_edt);
            addresses.set(addressList.getFirstVisiblePosition() + i, editText.getText().toString().trim());
        }
    }

    private void startTest() {
        // Re-entry guard: a tap during a run is ignored instead of starting a second thread.
        if (testing) {
            return;
        }
        readAddresses();
        List<String> targets = new ArrayList<>();
        for (String address : addresses) {
            if (!TextUtils.isEmpty(address)) {
                targets.add(address);
            }
        }
        // The test does not start if every row is empty or if Wi-Fi is not connected.
        if (targets.isEmpty() || !WifiUtil.isWifiConnectivity()) {
            ToastUtil.showShortToast(getString(R.string.engineering_ping_start_fail));
            return;
        }
        PingParams params = SharePreferenceUtil.getPingParams(mARCheckActivity);
        // When nothing is saved, or a field is null, the defaults are a 1 s interval and 32 bytes.
        int interval = params == null || params.getInterval() == null ? 1 : params.getInterval();
        int size = params == null || params.getSize() == null ? 32 : params.getSize();
        testing = true;
        startButton.setEnabled(false);
        resultView.setText(R.string.engineering_please_waiting);
        // The sleeps make a run long: there are three intervals per address, so two addresses at a
        // 1 s interval sleep at least 6 s. The work therefore runs off the UI thread.
        new Thread(() -> {
            List<ARPingTestResult> results = new ArrayList<>();
            for (String target : targets) {
                results.add(ping(target, size, interval));
            }
            mARCheckActivity.runOnUiThread(() -> {
                // testing is cleared even if the fragment was removed, so a later view can start a
                // new run. The views are touched only while the fragment is added.
                testing = false;
                if (isAdded()) {
                    startButton.setEnabled(true);
                    showResult(results);
                    saveResult(results);
                }
            });
        }).start();
    }

    /**
     * PING_COUNT single echoes (PingUtil's AR ping sends one per call), interval seconds apart,
     * summed up: received count, loss, and min/avg/max/mdev of the round trips that came back.
     */
    private ARPingTestResult ping(String target, int size, int interval) {
        List<Integer> rtts = new ArrayList<>();
        for (int i = 0; i < PING_COUNT; i++) {
            // There is no wait before the first echo, so four echoes are separated by three
            // intervals.
            if (i > 0) {
                SystemClock.sleep(interval * 1000L);
            }
            ARPingTestResult one = PingUtil.getARPingResult(new PingSetting(target, 1, size, null, null, null));
            // An echo counts only if it got a reply, and its average round trip is taken as that
            // echo's time.
            if (one.getReceiveNum() > 0) {
                rtts.add(one.getAvgRtt());
            }
        }
        ARPingTestResult result = new ARPingTestResult(target, rtts.size(), 0, 0, 0, 0);
        // When no echo came back, none of the round-trip setters below run, so the result keeps
        // only what its constructor set.
        if (!rtts.isEmpty()) {
            double sum = 0;
            double squares = 0;
            for (int rtt : rtts) {
                sum += rtt;
                squares += (double) rtt * rtt;
            }
            double avg = sum / rtts.size();
            result.setMinRtt(Collections.min(rtts));
            result.setMaxRtt(Collections.max(rtts));
            result.setAvgRtt((int) Math.round(avg));
            // Population deviation is computed as sqrt(mean of squares − mean²), and max(0, …)
            // absorbs small negative rounding errors. For round trips of 10 and 20 the mean is 15,
            // 250 − 225 = 25, and mdev is 5.
            result.setMdevRtt((int) Math.round(Math.sqrt(Math.max(0, squares / rtts.size() - avg * avg))));
        }
        // Loss is computed from the replies counted above. For example, 3 replies out of 4 give
        // 25.0.
        result.setLossRate((PING_COUNT - rtts.size()) * 100f / PING_COUNT);
        result.setId(String.valueOf(System.currentTimeMillis()));
        return result;
    }

    private void showResult(List<ARPingTestResult> results) {
        StringBuilder builder = new StringBuilder();
        for (ARPingTestResult result : results) {
            // Each line reads "address  received/4  avgms", and trim removes the final newline.
            builder.append(result.getAddress()).append("  ").append(result.getReceiveNum()).append('/')
                    .append(PING_COUNT).append("  ").append(result.getAvgRtt()).append("ms\n");
        }
        resultView.setText(builder.toString().trim());
    }

    private void saveResult(List<ARPingTestResult> results) {
        ARPointEntity curPoint = mARCheckActivity.getCurPoint();
        // Without a current point the results are shown but not stored.
        if (curPoint == null) {
            ToastUtil.showShortToast(getString(R.string.engineering_save_point_fail));
            return;
        }
        ArCheckMapData mapData = ArCheckMapData.getInstance();
        // This marks the index of the last recorded location as having a ping result. With five
        // locations, the key is 4.
        mapData.getPingMap().put(mapData.getLocation().size() - 1, true);
        // The point's ping JSON is replaced by this run's results, not merged with earlier ones.
        curPoint.setPingTestJson(JacksonUtil.bean2Json(results));
        mARCheckActivity.addPointName(curPoint);
        ToastUtil.showShortToast(getString(R.string.engineering_result_save_success));
    }

    /**
     * Leaves the same way the interference test does: it removes this fragment by its tag and then
     * displays the stop-test state.
     */
    private void close() {
        mARCheckActivity.removeFragment(getString(R.string.engineering_tag_ping_test));
        mARCheckActivity.displayStopTest();
    }
}
