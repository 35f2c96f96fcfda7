/*
 * Device admin receiver that overrides no callbacks, keeping DeviceAdminReceiver defaults.
 */
package com.belroria.irestarea.service.democommand;

import android.app.admin.DeviceAdminReceiver;

public class AdminReceiver extends DeviceAdminReceiver {

}
