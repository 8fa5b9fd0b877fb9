/*
 * An empty package-private class with no members and no behavior.
 */
package com.lanvivex.kpCore;

class DataNotificationManager$1 {
}
