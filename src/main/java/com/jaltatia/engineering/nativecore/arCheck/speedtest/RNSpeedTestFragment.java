package com.jaltatia.engineering.nativecore.arCheck.speedtest;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaltatia.base.rncore.base.TPReactFragment;
import com.jaltatia.tool.rncore.RNComponents;

/**
 * The speed test at the current point of the AR walk test: the React Native component
 * SpeedTestWhileWalk, which calls EngineeringModule's setSpeedTestStartPoint,
 * testWhileWalkSaveNetSpeedTestResult and removeSpeedTestFragment.
 */
public class RNSpeedTestFragment extends TPReactFragment {

    public static RNSpeedTestFragment newInstance() {
        return new RNSpeedTestFragment();
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        return RNComponents.SPEED_TEST_COMPONENT;
    }

    @Nullable
    @Override
    protected Bundle getLaunchOptions() {
        return null;
    }
}
