/*
 * Stand-in for the push SDK's FrontiaApplication: the application base class the SDK asks for;
 * it adds nothing to android.app.Application.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
