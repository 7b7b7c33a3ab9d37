/*
 * Reports whether any network the ConnectivityManager knows of is in the CONNECTED state. It
 * returns true on the first match and false when none match or none exist. Lollipop and later walk
 * getAllNetworks and look up each network's info, while older versions use getAllNetworkInfo and
 * log the matching type name.
 */
package listeners;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class NetworkChecker {
    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            NetworkInfo activeNetwork;

            Network[] networks = cm.getAllNetworks();
            for (Network mNetwork : networks) {
                // getNetworkInfo can return null for a network the manager no longer knows, hence
                // the null check.
                activeNetwork = cm.getNetworkInfo(mNetwork);
                if (activeNetwork != null && activeNetwork.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        }
        else {
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo anInfo : info) {
                        if (anInfo.getState() == NetworkInfo.State.CONNECTED)
                        {
                            Log.d("Network",
                                    "NETWORKNAME: " + anInfo.getTypeName());
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
