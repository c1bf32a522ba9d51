// Stand-in for Google Play services' +1 button, which GoogleHelper only names as a field's type.
package com.google.android.gms.plus;

public class PlusOneButton {
}
