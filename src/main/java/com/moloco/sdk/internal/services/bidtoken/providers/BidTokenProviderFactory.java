/*
 * Assembles the composite bid token provider, with one signal provider per data source.
 * createProviders takes the Android context and services from ServiceLocator modules, wraps each
 * in its signal provider, and passes all eleven, in a fixed order, to a CompositeBidTokenProvider,
 * which it returns as this interface. The interface extends BidTokenProvider of BidTokenSignals,
 * so the returned composite also acts as a provider of those signals. Callers reach the builder
 * through DEFAULT.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import android.app.ActivityManager;
import android.content.Context;

import com.moloco.sdk.internal.ilrd.IlrdService;
import com.moloco.sdk.internal.services.AppInfoService;
import com.moloco.sdk.internal.services.ConnectionService;
import com.moloco.sdk.internal.services.DeviceInfoService;
import com.moloco.sdk.internal.services.MemoryService;
import com.moloco.sdk.internal.services.NetworkInfoService;
import com.moloco.sdk.internal.services.ScreenInfoService;
import com.moloco.sdk.internal.services.SystemInfoService;
import com.moloco.sdk.internal.services.bidtoken.PrivacyService;
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;
import com.moloco.sdk.service_locator.ServiceLocator;

import java.util.List;

import kotlin.collections.f0_2;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/** Interface for creating bid token providers. */
public interface BidTokenProviderFactory extends BidTokenProvider<BidTokenSignals> {
  /**
   * Points at the Companion singleton, so callers can write DEFAULT.createProviders().
   */
  @NotNull Companion DEFAULT = Companion.INSTANCE;

  final class Companion {
    @NotNull public static final Companion INSTANCE = new Companion();

    /**
     * Does the ServiceLocator.IlrdModule lookup again on every call; nothing is cached here.
     */
    public static final IlrdService getIlrdService() {
      return ServiceLocator.IlrdModule.INSTANCE.getComponent().getIlrdService();
    }

    /**
     * Every call builds new provider objects and a new InternalMolocoPrivacySettingsImpl; no
     * provider carries over from an earlier call.
     */
    @NotNull
    public final BidTokenProviderFactory createProviders() {
      SdkSignalProvider sdkProvider = new SdkSignalProvider();
      ServiceLocator locator = ServiceLocator.INSTANCE;
      // The context is fetched twice from the locator: here for the privacy settings and again
      // below for ContextSignalProvider.
      Context context = locator.getContext();
      InternalMolocoPrivacySettingsImpl privacySettings = new InternalMolocoPrivacySettingsImpl(context);
      PrivacyService privacyService = new PrivacyService(privacySettings);
      PrivacySignalProvider privacyProvider = new PrivacySignalProvider(privacyService);
      // systemModule supplies both the ActivityManager and the SystemInfoService. deviceModule
      // likewise supplies the device, network, connection, screen and memory services.
      ServiceLocator.SystemModule systemModule = ServiceLocator.SystemModule.INSTANCE;
      ActivityManager activityManager = systemModule.getActivityManager();
      ActivityManagerSignalProvider activityManagerProvider = new ActivityManagerSignalProvider(activityManager);
      Context appContext = locator.getContext();
      ContextSignalProvider contextProvider = new ContextSignalProvider(appContext);
      AppInfoService appInfoService = ServiceLocator.AppModule.INSTANCE.getAppInfoService();
      AppInfoSignalProvider appInfoProvider = new AppInfoSignalProvider(appInfoService);
      ServiceLocator.DeviceModule deviceModule = ServiceLocator.DeviceModule.INSTANCE;
      DeviceInfoService deviceInfoService = deviceModule.getDeviceInfoService();
      DeviceInfoSignalProvider deviceInfoProvider = new DeviceInfoSignalProvider(deviceInfoService);
      SystemInfoService systemInfoService = systemModule.getSystemInfoService();
      SystemInfoSignalProvider systemInfoProvider = new SystemInfoSignalProvider(systemInfoService);
      NetworkInfoService networkInfoService = deviceModule.getNetworkInfoService();
      ConnectionService connectionService = deviceModule.getConnectionService();
      // This is the only provider that takes two services, the network info service and the
      // connection service.
      NetworkSignalProvider networkProvider = new NetworkSignalProvider(networkInfoService, connectionService);
      ScreenInfoService screenInfoService = deviceModule.getScreenInfoService();
      ScreenSignalProvider screenProvider = new ScreenSignalProvider(screenInfoService);
      MemoryService memoryService = deviceModule.getMemoryService();
      MemorySignalProvider memoryProvider = new MemorySignalProvider(memoryService);
      // The ILRD service is resolved lazily through this supplier.
      Function0 ilrdServiceSupplier = Companion::getIlrdService;
      // The array order sets the order in which the composite receives its providers. The ILRD
      // provider comes last and gets only the supplier, not a resolved service.
      List list = f0_2.Q(new BidTokenProvider[]{sdkProvider, privacyProvider, activityManagerProvider, contextProvider,
          appInfoProvider, deviceInfoProvider, systemInfoProvider, networkProvider, screenProvider, memoryProvider,
          new IlrdSignalProvider(ilrdServiceSupplier)});
      return new CompositeBidTokenProvider(list);
    }
  }
}
