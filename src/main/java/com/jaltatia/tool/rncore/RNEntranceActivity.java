package com.jaltatia.tool.rncore;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.ReactPackage;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.shell.MainReactPackage;
import com.jaltatia.base.home.TPCAManager;
import com.jaltatia.base.rncore.base.BaseRNActivity;
import com.jaltatia.base.rncore.base.TPReactRootViewLoader;
import com.jaltatia.base.rncore.share.ShareModule;

import java.util.Arrays;
import java.util.List;

/**
 * The app's launcher: hosts the main React Native component. RouterModule.closeNativeActivities
 * comes back here by its path.
 */
@Route(path = "/app/rnEntrance")
public class RNEntranceActivity extends BaseRNActivity {

    /**
     * Hands React Native the app's packages and network client; must run before the first root view.
     */
    public static void initReactNative() {
        OkHttpClientProvider.setOkHttpClientFactory(new TPCAManager());
        TPReactRootViewLoader.setRNPreLoaderService(new TPReactRootViewLoader.IRNPreLoaderService() {
            @Override
            public List<ReactPackage> getReactPackageList() {
                return Arrays.asList(new MainReactPackage(), new TPReactPackage());
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        initReactNative();
        super.onCreate(savedInstanceState);
        ShareModule.initSocialSDK(this);
    }

    @Nullable
    @Override
    protected String getMainComponentName() {
        String name = super.getMainComponentName();
        return name != null ? name : RNComponents.MAIN_COMPONENT;
    }
}
