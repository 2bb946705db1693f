// Stand-in for Google's User Messaging Platform ConsentForm: a loaded consent form (the app
// only keeps one; nothing here loads or shows forms).
package com.google.android.ump;

public interface ConsentForm {
}
