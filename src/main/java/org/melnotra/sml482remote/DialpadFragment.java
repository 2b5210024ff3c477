/*
 * Shows a small dialog with ten digit keys and an OK key, each of which sends its own fixed
 * infrared code through MyIR. newInstance puts the key width in the arguments bundle, onCreate
 * reads it back, and onResume sizes the window from it. onCreateView inflates the layout, finds
 * every key, makes this fragment their one click listener and creates the MyIR sender. onClick
 * picks the code string by the clicked view's id and hands it to sendCommand, which passes it on
 * unchanged to MyIR.sendIR.
 */
package org.melnotra.sml482remote;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link DialogFragment} subclass.
 * Use the {@link DialpadFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DialpadFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Width of the remote's dial-pad key, the side length unit for the dialog; onResume sizes the
     * window to three times this value in pixels.
     */
    private static final String ARG_KEY_WIDTH = "param1";

    /**
     * Set only in onCreate from the arguments. onResume unboxes it, so it must hold a value before
     * the dialog is shown; create the fragment through newInstance.
     */
    private Integer mKeyWidth;

    /**
     * Created in onCreateView with the hosting activity as its context, which it needs to reach
     * the IR system service; every key press goes through it.
     */
    MyIR myIR;
    /**
     * The activity's default shared preferences, loaded in onCreateView.
     */
    SharedPreferences sp;
    String ir;
    Timer timer;
    TimerTask timerTask;
    //buttons
    private Button btnOk, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    /**
     * Inflated layout. initButtons looks up every key in it, so it must be set before that call.
     */
    private View rootView;


    /**
     * The framework recreates fragments through this no-argument constructor, so all input travels
     * in the arguments bundle instead of constructor parameters.
     */
    public DialpadFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param keyWidth width in pixels of the key that opens the dial pad.
     * @return A new instance of fragment DialpadFragment.
     */
    public static DialpadFragment newInstance(Integer keyWidth) {
        // keyWidth must not be null, because putInt unboxes it and would throw.
        DialpadFragment fragment = new DialpadFragment();
        Bundle args = new Bundle();
        // Stored in the arguments bundle rather than a field, so the width survives the framework
        // recreating the fragment.
        args.putInt(ARG_KEY_WIDTH, keyWidth);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 if the key is absent, which would give onResume a zero-size window.
            mKeyWidth = getArguments().getInt(ARG_KEY_WIDTH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs here
        // and not in onResume. It removes the title bar so the key grid fills the square window.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the DialogFragment adds the returned view to its window
        // itself.
        rootView = inflater.inflate(R.layout.fragment_dialpad, container, false);
        // Must come before setButtonClickListener, which dereferences the button fields that this
        // call fills.
        initButtons();
        setButtonClickListener();

        sp = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());

        // A new sender is made each time the view is created. It checks for an emitter on every
        // send, so a device without one just sends nothing.
        myIR = new MyIR(getActivity());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Square window, e.g. mKeyWidth = 120 gives 360 x 360 px. It is set here because the dialog
        // window takes its size only once it is shown.
        getDialog().getWindow().setLayout(3 * mKeyWidth, 3 * mKeyWidth);
    }

    /**
     * Each lookup expects the id to exist in fragment_dialpad. A missing id leaves its field null,
     * and setButtonClickListener then throws a NullPointerException.
     */
    private void initButtons() {
        btn1 = rootView.findViewById(R.id.btn1);
        btn2 = rootView.findViewById(R.id.btn2);
        btn3 = rootView.findViewById(R.id.btn3);
        btn4 = rootView.findViewById(R.id.btn4);
        btn5 = rootView.findViewById(R.id.btn5);
        btn6 = rootView.findViewById(R.id.btn6);
        btn7 = rootView.findViewById(R.id.btn7);
        btn8 = rootView.findViewById(R.id.btn8);
        btn9 = rootView.findViewById(R.id.btn9);
        btn0 = rootView.findViewById(R.id.btn0);
        btnOk = rootView.findViewById(R.id.btnOk);
    }

    /**
     * Registers this fragment as the single listener for all eleven keys; onClick tells them apart
     * by view id.
     */
    private void setButtonClickListener() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn0.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case are ignored. Each string must keep the space-separated four-digit hex
        // form that MyIR.hex2dec parses, starting with the word 0000: hex2dec drops the first,
        // third and fourth words, reads the second as the carrier frequency and converts the rest
        // from hex to decimal.
        switch (v.getId()) {
            case R.id.btnOk:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            // The digit keys follow, one case each. To change a key's code, replace its whole
            // string; a word that is not valid hex makes the conversion throw, and MyIR then
            // catches the error and sends nothing.
            case R.id.btn1:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn2:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn3:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn4:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn5:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn6:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn7:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn8:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn9:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
            case R.id.btn0:
                sendCommand("0000 006d 0022 0002 0156 00a9 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 0014 0017 0014 0017 0014 0017 0014 0017 003e 0017 0014 0017 0014 0017 003e 0017 003e 0017 003e 0017 003e 0017 003e 0017 0014 0017 003e 0017 0fff 0156 0054 002e 0615");
                break;
        }
    }

    /**
     * Sends the code once per press. MyIR catches and prints any error in conversion or
     * transmission, so the dialog gets no feedback on failure or on a missing emitter.
     */
    private void sendCommand(String command) {
        myIR.sendIR(command);
    }

}
