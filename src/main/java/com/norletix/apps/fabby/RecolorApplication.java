/*
 * Application subclass whose dependency hook hands the application itself to the render engine
 * manager for initialization.
 */
package com.norletix.apps.fabby;

import unnamed.BaseApplication;
import unnamed.RenderEngineManager;

public class RecolorApplication extends BaseApplication {

    @Override
    public final void initDependencies() {
        RenderEngineManager.init(this);
    }

}
