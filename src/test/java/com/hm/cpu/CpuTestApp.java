package com.hm.cpu;

import android.os.Message;

import com.hm.base.android.mob.AMApplication;
import com.hm.base.android.mob.AppModules;
import com.hm.base.android.mob.ModuleProvider;
import com.hm.base.android.mob.device.DeviceInfoSink;
import com.hm.base.android.mob.service.ServiceModule;
import com.hm.base.android.mob.task.TaskManager;
import com.hm.base.android.mob.task.mark.ATaskMark;

/**
 * The smallest AMApplication for the CPU module's tests: it registers only "cpu_module".
 */
public class CpuTestApp extends AMApplication {

    public CpuModule getCpuModule() {
        return (CpuModule) getModule("cpu_module");
    }

    @Override
    protected AppModules createAppModules() {
        return null;
    }

    @Override
    public ModuleProvider getModuleProvider() {
        return new ModuleProvider() {
            @Override
            public Object createModule(String key) {
                return "cpu_module".equals(key) ? new CpuModule(CpuTestApp.this) : null;
            }
        };
    }

    @Override
    public TaskManager getTaskManager() {
        return null;
    }

    @Override
    public DeviceInfoSink getDeviceInfoSink() {
        return null;
    }

    @Override
    public int getDevKeyRes() {
        return 0;
    }

    @Override
    public int getAppIdRes() {
        return 0;
    }

    @Override
    public String getAppKey() {
        return null;
    }

    @Override
    protected void initDeviceInfo() {
    }

    @Override
    protected void initSettings() {
    }

    @Override
    protected void handleMessage(Message msg) {
    }

    @Override
    protected void postHandleMessage(Message msg) {
    }

    @Override
    public void onTaskFinished(ATaskMark mark, ServiceModule service, Object result) {
    }
}
