// Stand-in for the Baidu Frontia SDK: the application base class; adds nothing to Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
