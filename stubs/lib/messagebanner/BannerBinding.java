package messagebanner;

import messagebinding.BindingWrapper;

/** Stand-in for the Firebase In-App Messaging banner binding. */
public class BannerBinding extends BindingWrapper {
}
