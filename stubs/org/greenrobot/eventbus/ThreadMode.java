// Stand-in for EventBus's thread modes (see EventBus): the ones this app names.
package org.greenrobot.eventbus;

public enum ThreadMode {
    POSTING, MAIN
}
