// Stand-in for jzxiang pickerview's TimePickerDialog: the app only declares a field of this type.
package com.jzxiang.pickerview;

public class TimePickerDialog {
}
