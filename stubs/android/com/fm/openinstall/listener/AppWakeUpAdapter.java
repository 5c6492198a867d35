// Stand-in for the OpenInstall SDK (com.fm.openinstall), which no registry here serves and whose
// install-attribution service cannot be reached: receives the data of a wake-up link.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {

    public abstract void onWakeUp(AppData appData);
}
