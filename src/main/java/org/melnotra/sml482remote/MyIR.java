/*
 * Sends infrared codes, given as space-separated hex strings, through the device's IR emitter.
 * sendIR first calls checkIR, then converts the code with hex2dec into a comma-separated decimal
 * list headed by the carrier frequency in Hz. Before KitKat that list goes as one string to a
 * write_irsend method found by reflection on the "irda" system service. From KitKat on it is split
 * into an int array and passed to ConsumerIrManager.transmit, as carrier-cycle counts or as
 * microseconds depending on the Android release. Errors are printed and never reported to the
 * caller.
 */
package org.melnotra.sml482remote;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

public class MyIR {
    /**
     * Used only to look up the IR system services; callers pass their activity.
     */
    Context mContext;

    public MyIR(Context context) {
        mContext = context;
    }

    public void sendIR(String irCommand) {
        //check if IR capable
        if (checkIR()) {
            //before KitKat use the vendor "irda" service
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Vendor-specific service name. Where no such service exists the result is null,
                // and nothing is sent.
                Object phone = mContext.getSystemService("irda");
                if (phone != null) {
                    Class ir = phone.getClass();
                    String type = "write_irsend";
                    Class[] types = new Class[1];
                    types[0] = String.class;
                    Method method;
                    try {
                        // Looks up a public write_irsend(String) method on the service object; if
                        // it is missing, getMethod throws and the catch below prints the error.
                        method = ir.getMethod(type, types);
                        // Number of times the code is sent; with 1 it goes out once.
                        int pulses = 1;

                        for (int i = 0; i < pulses; i++) {
                            // Passes the whole comma-separated decimal string, frequency first, as
                            // produced by hex2dec.
                            method.invoke(phone, hex2dec(irCommand));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else { // KitKat
                ConsumerIrManager irm = (ConsumerIrManager) mContext.getSystemService(Context.CONSUMER_IR_SERVICE);
                try {
                    // For input that starts with 0000 this gives "frequency,v1,v2,...," with a
                    // trailing comma.
                    String inCommand = hex2dec(irCommand);

                    String[] arr = inCommand.split(",");
                    // arr[0] is the frequency, so the data array is one element shorter. The
                    // trailing comma adds no empty element, because split drops trailing empty
                    // strings.
                    int[] irCommands = new int[arr.length - 1];
                    //data
                    for (int i = 0; i < irCommands.length; i++) {
                        irCommands[i] = Integer.parseInt(arr[i + 1]);
                    }
                    //IR freq
                    float freq = Float.parseFloat(arr[0]);
                    //freqToMicroSec
                    float pulsDuration = 1000000f / freq;
                    int[] newArr = new int[irCommands.length];
                    for (int i = 0; i < irCommands.length; i++) {
                        newArr[i] = Math.round(irCommands[i] * pulsDuration);
                    }
                    int android = Build.VERSION.SDK_INT;
                    String version = Build.VERSION.RELEASE;
                    int lastPoint = version.lastIndexOf(".");
                    // Takes the digits after the last dot: "4.4.3" gives 3. A non-numeric suffix
                    // throws, the catch below handles it, and nothing is sent.
                    String androidVersion = version.substring(lastPoint + 1);
                    int n = Integer.valueOf(androidVersion);
                    if (lastPoint == version.indexOf(".")) {
                        // no patch level, as in "4.4": that is 4.4.0
                        n = 0;
                    }
                    // Only KitKat-level APIs reach this branch. There the patch level n decides
                    // between raw cycle counts (below 4.4.3) and microseconds.
                    if (android < Build.VERSION_CODES.LOLLIPOP) {
                        if (n < 3) {
                            if (irm != null) {
                                // parseInt works on arr[0] because hex2dec writes the frequency as
                                // a whole number. Input that does not start with 0000 is passed
                                // through unchanged, so it must already be in that decimal form.
                                irm.transmit(Integer.parseInt(arr[0]), irCommands);
                            }
                            // from Android 4.4.3 on, durations are sent in microseconds
                        } else {
                            if (irm != null) {
                                irm.transmit(Integer.parseInt(arr[0]), newArr);
                            }
                        }
                    } else {
                        // Android 5.0 and later
                        irm.transmit(Integer.parseInt(arr[0]), newArr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Converts a hex code that starts with the word 0000. It drops words one, three and four,
     * takes word two as the frequency word, converts every later word from hex to decimal, and
     * returns "frequency,value,...,". Any other input is returned unchanged. A word that is not
     * hex throws NumberFormatException to the caller.
     */
    protected String hex2dec(String irData) {
        // Remove first 4 blocks if the data starts with "0000" (raw data)
        String newHex = "";
        if (irData.startsWith("0000")) {
            ArrayList<String> list = new ArrayList<String>(Arrays.asList(irData.split(" ")));
            // Remove IR type "0000" and the other header blocks, keeping the frequency word
            list.remove(0);
            String rawFreq = list.remove(0);
            int freq = Integer.parseInt(rawFreq, 16);
            list.remove(0);
            list.remove(0);
            // convert each HEX block to decimal
            for (int i = 0; i < list.size(); i++) {
                list.set(i, Integer.toString(Integer.parseInt(list.get(i), 16)));
            }
            // Pronto frequency word to carrier frequency in Hz
            int newFreq = (int) (1000000 / (freq * 0.241246));
            list.add(0, Integer.toString(newFreq));

            for (String val : list) {
                // Leaves a trailing comma, which String.split in sendIR discards.
                newHex = newHex + val + ",";
            }
        } else {
            newHex = irData;
        }
        return newHex;
    }

    /**
     * Before KitKat, reports true when the "irda" service exists. From KitKat on, reports what
     * ConsumerIrManager.hasIrEmitter says; if the service is null, the call throws, the catch
     * prints the error and the method returns false.
     */
    public boolean checkIR() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Object phone = mContext.getSystemService("irda");
            return (phone != null);
        } else { // KitKat
            ConsumerIrManager mCIR = (ConsumerIrManager) mContext.getSystemService(Context.CONSUMER_IR_SERVICE);
            boolean hasEmitter;
            try {
                hasEmitter = mCIR.hasIrEmitter();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            if (hasEmitter == false)
                return false;
            else
                return true;
        }
    }
}
