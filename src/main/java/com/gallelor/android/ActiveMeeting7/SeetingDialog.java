/*
 * A settings dialog for a meeting screen. It loads one ConfigEntity through ConfigService, fills
 * its option lists from string resources, and shows each stored value in a label. Clicks on rows
 * either flip a value in place or open a single-choice AlertDialog, and either way the result is
 * written straight into the shared configEntity and its label. Three tab buttons choose which rows
 * are visible. OK saves the entity, dismisses the dialog and posts message 1066 carrying the
 * entity to the activity's static handler. Cancel only dismisses, so edits stay unsaved in this
 * dialog's entity.
 */
package com.gallelor.android.ActiveMeeting7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.lanrator.utils.AppMessage;

import com.gallelor.android.domain.ConfigEntity;
import com.gallelor.android.domain.ConfigService;

import java.util.ArrayList;
import java.util.List;

public class SeetingDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Tab button that is highlighted now; setButton uses it to restore the old button's drawable
     * when another tab takes over.
     */
    private View currentButton;
    /**
     * The constructor's context cast to the activity type, so building this dialog from any other
     * context throws ClassCastException.
     */
    ActiveMeeting7Activity m_context;
    private TextView m_tvlistSize;
    private TextView m_tvlistQuality;
    private TextView m_tvhardware_expedite_array;
    private TextView m_tvcheckbox_AEC, m_tvaudioAlgorithm;
    /**
     * onClick indexes this array by the protocol constant itself, so that constant must be a valid
     * index (0 or 1) here.
     */
    private String listTcpUdp_Array[];
    private String listmaxrcvvideo_Array[];


    public int m_ncompact_array = 0;
    public int m_nVideoFps = 0;
    public int m_nlistSize = 0;
    public int m_nlistQuality = 0;
    public int m_nlistFlow = 0;
    public int m_expedite_array = 0;
    /**
     * Index into listhardware_expedite_array for the hard-solution row; setData replaces the
     * initial 1 with the stored value.
     */
    private int m_openhardsolution = 1;


    private TextView m_tv_showvedioinfo;
    private Button tv_guid1, tv_guid2, tv_guid3;
    @SuppressWarnings("unused")
    private int currIndex = 0;//当前页卡编号
    public LinearLayout m_linear1 = null;
    public LinearLayout m_linear2 = null;
    public LinearLayout m_linear3 = null;
    public LinearLayout m_linear4 = null;
    public LinearLayout m_linear5 = null;
    public LinearLayout m_linear6 = null;
    public LinearLayout m_linear7 = null;
    public LinearLayout m_linear8 = null;
    /**
     * Rows that only the third tab shows; m_linear9 is a button that is never hidden and applies
     * the default settings.
     */
    public LinearLayout linearmaxrcvvideo = null;
    public LinearLayout linearLayoutsettcpudp = null;
    public LinearLayout linearLayoutsettcpudpsend = null;
    public LinearLayout m_linearshowvideo = null;
    public Button m_linear9 = null;

    private TextView m_tvVideoCompact;
    private TextView m_tvfps;
    private TextView m_tvFlow;

    public Button m_setOK = null;
    public Button m_setCancel = null;

    private TextView tv_tcpudp;
    private TextView tv_tcpudpsend;
    private TextView tv_maxrcvvideo;
    public LinearLayout linearLayoutsethard_solution = null;
    public TextView tv_setting_hard_solution = null;


    /**
     * All filled in setData; the dialogs show these arrays, and the stored indices select labels
     * from them.
     */
    private String listvideo_compact_array[];
    private String listVideoFps[];
    private String listSize[];
    private String listQuality[];
    private String listFlow[];
    private String listhardware_expedite_array[];
    private String listcheckbox_AEC[];
    private String listaudioAlgorithm[];
    private String listShowVideoInfo[];
    private LayoutInflater inflater;

    /**
     * The single mutable settings object that every click handler edits; it is persisted only by
     * the OK branch.
     */
    private ConfigEntity configEntity;

    /**
     * The order of steps matters: the layout must be set before views are looked up, and config
     * and views must both exist before setData writes labels from the config.
     */
    public SeetingDialog(Context context, int theme) {
        super(context, theme);
        m_context = (ActiveMeeting7Activity) context;
        setContentView(R.layout.imm_setting_lay1);
        // Loaded before setData, which reads every field of it to fill the labels.
        configEntity = ConfigService.LoadConfig(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        InitTextView();
        // Finds all views and registers this dialog as their click listener; without this,
        // setData's setText calls would hit null fields.
        InitViewPager();
        setData();
    }

    /**
     * Turns each camera size into "width*height", for example 640 and 480 give "640*480", the same
     * format as the resource entries and previewSize, so plain string equality can compare them.
     */
    private static List<String> sizeListToStringList(List<Camera.Size> sizes) {
        ArrayList<String> list = new ArrayList<String>();
        for (Camera.Size size : sizes) {
            list.add(String.format("%d*%d", size.width, size.height));
        }
        return list;
    }

    /**
     * Keeps only the listSize entries that occur in supported, in resource order. With listSize
     * {"320*240","640*480","1280*720"} and supported ["640*480","1280*720"] the result is
     * {"640*480","1280*720"}. A null or empty list leaves listSize as it is; if nothing matches,
     * listSize becomes empty.
     */
    public void filterUnsupported(List<String> supported) {
        if (supported == null || supported.size() <= 0)
            return;
        ArrayList<CharSequence> entries = new ArrayList<CharSequence>();
        for (int i = 0, len = listSize.length; i < len; i++) {
            if (supported.indexOf(listSize[i]) >= 0)
                entries.add(listSize[i]);
        }
        int size = entries.size();
        listSize = entries.toArray(new String[size]);
    }

    @SuppressWarnings("unused")
    private void setData() {
        listTcpUdp_Array = new String[]{"TCP", "UDP"};
        listmaxrcvvideo_Array = new String[]{"4", "6", "9"};
        listSize = m_context.getResources().getStringArray(R.array.imm_camara_setting_size_array);
        // The filter runs only when that static field is non-null; otherwise every resource size
        // stays selectable.
        if (VidEncWindow.mParameters != null) {
            filterUnsupported(sizeListToStringList(VidEncWindow.mParameters.getSupportedPreviewSizes()));
        }
        listQuality = m_context.getResources().getStringArray(R.array.imm_camara_setting_quality_array);
        listFlow = m_context.getResources().getStringArray(R.array.imm_camara_setting_flow_array);
        // Finds the first flow entry whose leading number is above m_MaxBandWidth. Each entry's
        // number is the text before its first space, so "512 kbps" parses to 512.
        int m = 0;
        for (; m < listFlow.length; m++) {
            // An entry without a space makes substring(0, -1) throw, and a non-numeric prefix
            // throws NumberFormatException.
            int nTempFlow = Integer.parseInt(listFlow[m].substring(0, listFlow[m].indexOf(' ')));
            if (nTempFlow > ActiveMeeting7Activity.m_MaxBandWidth) break;
        }
        listVideoFps = m_context.getResources().getStringArray(R.array.imm_setting_video_fps_array);
        listvideo_compact_array = m_context.getResources().getStringArray(R.array.imm_setting_video_compact_array);
        listhardware_expedite_array = m_context.getResources().getStringArray(R.array.imm_setting_video_hardware_expedite_array);
        listaudioAlgorithm = m_context.getResources().getStringArray(R.array.imm_setting_audio_algorithm_array);
        listcheckbox_AEC = m_context.getResources().getStringArray(R.array.imm_setting_checkbox_AEC);
        listShowVideoInfo = m_context.getResources().getStringArray(R.array.imm_setting_show_video);

        {
            // Stored values are used directly as array indices, so a saved value outside an
            // array's range throws ArrayIndexOutOfBoundsException here.
            m_tvVideoCompact.setText(listvideo_compact_array[configEntity.videoCompact]);
            m_tvfps.setText(new StringBuilder().append(configEntity.frameRate).toString());
            // previewSize is shown as stored, without checking it against the filtered listSize.
            m_tvlistSize.setText(configEntity.previewSize);
            m_tvlistQuality.setText(listQuality[configEntity.quality]);
            // Same "N kbps" format as the flow list entries, which the flow row click depends on
            // to find the current entry.
            m_tvFlow.setText(new StringBuilder().append(configEntity.flow).append(" kbps").toString());
            m_tvhardware_expedite_array.setText(listhardware_expedite_array[configEntity.hardware_expedite]);
            m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
            // Index 0 is the label for showing video info and index 1 for hiding it; the toggle
            // and the defaults branch use the same convention.
            if (configEntity.isShowVideoInfo) {
                m_tv_showvedioinfo.setText(listShowVideoInfo[0]);
            } else {
                m_tv_showvedioinfo.setText(listShowVideoInfo[1]);
            }
            m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
            if (configEntity.protocol == ConfigEntity.PROTOCOL_TCP) {
                tv_tcpudp.setText(listTcpUdp_Array[0]);
            } else {
                tv_tcpudp.setText(listTcpUdp_Array[1]);
            }
            if (configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP) {
                tv_tcpudpsend.setText(listTcpUdp_Array[0]);
            } else {
                tv_tcpudpsend.setText(listTcpUdp_Array[1]);
            }
            tv_maxrcvvideo.setText(new StringBuilder().append(configEntity.max_rcvvideo).toString());
            m_openhardsolution = configEntity.open_hard_solution;
            // The hard-solution row takes its labels from the same array as the hardware-expedite
            // row.
            tv_setting_hard_solution.setText(listhardware_expedite_array[m_openhardsolution]);
            currIndex = 0;
            // Only highlights the first tab; SetGUIDShow is not called, so row visibility stays as
            // the layout defines it until a tab is clicked.
            setButton(tv_guid1);
        }
    }

    /**
     * Dispatches on the clicked view's id. Each branch changes configEntity and its label at once,
     * so the stored values move ahead of any save.
     */
    public void onClick(View arg0) {
        int nId = arg0.getId();
        if (nId == R.id.imm_linearLayoutsethard_solution) {
            // Cycles through the labels; with two entries the index goes 0, 1, 0.
            m_openhardsolution = (m_openhardsolution + 1) % listhardware_expedite_array.length;
            tv_setting_hard_solution.setText(new StringBuilder().append(listhardware_expedite_array[m_openhardsolution]).toString());
            configEntity.open_hard_solution = m_openhardsolution;
            return;
        }
        if (nId == R.id.imm_linearLayoutsettcpudp) {
            if (configEntity.protocol == ConfigEntity.PROTOCOL_TCP) {
                configEntity.protocol = ConfigEntity.PROTOCOL_UDP;
            } else {
                configEntity.protocol = ConfigEntity.PROTOCOL_TCP;
            }
            tv_tcpudp.setText(listTcpUdp_Array[configEntity.protocol]);
            return;
        }
        if (nId == R.id.imm_linearmaxrcvvideo) {
            // Index of the current value among "4", "6", "9", used as the preselected item.
            int nIndex = 0;

            try {
                // Ends at the array length when the current value is not listed
                for (; nIndex < listmaxrcvvideo_Array.length; nIndex++) {
                    if (listmaxrcvvideo_Array[nIndex].equals(new StringBuilder().append(configEntity.max_rcvvideo).toString())) {
                        break;
                    }
                }
            } catch (Exception exp) {
            }
            // Values chosen here are parsed back to int, for example "6" gives max_rcvvideo 6.
            new AlertDialog.Builder(m_context).setTitle("请选择(重启生效)").setSingleChoiceItems(listmaxrcvvideo_Array, nIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    configEntity.max_rcvvideo = Integer.parseInt(listmaxrcvvideo_Array[which]);
                    tv_maxrcvvideo.setText(listmaxrcvvideo_Array[which]);
                    dialog.dismiss();
                }
            }).show();

            return;
        }
        if (nId == R.id.imm_linearLayoutsettcpudpsend) {
            if (configEntity.protocolsend == ConfigEntity.PROTOCOL_TCP) {
                configEntity.protocolsend = ConfigEntity.PROTOCOL_UDP;
            } else {
                configEntity.protocolsend = ConfigEntity.PROTOCOL_TCP;
            }
            tv_tcpudpsend.setText(listTcpUdp_Array[configEntity.protocolsend]);
            return;
        }
        if (nId == R.id.imm_linearLayoutset1) {
            // The chosen position is stored as videoCompact, so stored values line up with this
            // array's order.
            new AlertDialog.Builder(m_context).setTitle("请选择").setSingleChoiceItems(listvideo_compact_array, configEntity.videoCompact, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    configEntity.videoCompact = which;
                    m_tvVideoCompact.setText(listvideo_compact_array[configEntity.videoCompact]);
                    dialog.dismiss();
                }
            }).show();
            return;
        } else if (nId == R.id.imm_linearLayoutset2) {
            // Starting at the array length marks "not found"; a match replaces it with the
            // matching index.
            int nIndex = listVideoFps.length;
            for (int i = 0; i < nIndex; i++) {
                if (new StringBuilder().append(configEntity.frameRate).toString().equals(listVideoFps[i])) {
                    nIndex = i;
                    break;
                }
            }
            // If the current frame rate is not in the list, for example 25 against
            // {"10","15","20"}, no dialog opens at all.
            if (nIndex < 0 || nIndex >= listVideoFps.length) return;
            new AlertDialog.Builder(m_context).setTitle("请选择").setSingleChoiceItems(listVideoFps, nIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // A non-numeric entry leaves frameRate and its label as they were, but the
                    // dialog still closes.
                    try {
                        configEntity.frameRate = Integer.parseInt(listVideoFps[which]);
                        m_tvfps.setText(new StringBuilder().append(configEntity.frameRate).toString());
                    } catch (Exception exp) {
                    }
                    dialog.dismiss();
                }
            }).show();
        } else if (nId == R.id.imm_linearLayoutset3) {
            // Preselects the current preview size; when the last entry is checked without a match,
            // nIndex is set to 0, which also ends the loop.
            int nIndex = listSize.length;
            for (int i = 0; i < nIndex; i++) {
                if (configEntity.previewSize.equals(listSize[i])) {
                    nIndex = i;
                    break;
                }
                // For example, previewSize "800*600" with {"320*240","640*480"}: at i = 1 there is
                // no match, nIndex becomes 0, the loop stops, and the first item is preselected.
                if (i == nIndex - 1)
                    nIndex = 0;
            }

            new AlertDialog.Builder(m_context).setTitle("请选择").setSingleChoiceItems(listSize, nIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    configEntity.previewSize = listSize[which];
                    m_tvlistSize.setText(configEntity.previewSize);
                    dialog.dismiss();
                }
            }).show();

            return;
        }
        // This branch has no return, but the id checks after it cannot match the same id, so
        // nothing else runs.
        if (nId == R.id.imm_linearLayoutset4) {
            new AlertDialog.Builder(m_context).setTitle("请选择").setSingleChoiceItems(listQuality, configEntity.quality, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    configEntity.quality = which;
                    m_tvlistQuality.setText(listQuality[configEntity.quality]);
                    dialog.dismiss();
                }
            }).show();
        }
        if (nId == R.id.imm_linearLayoutset5) {
            // Finds the entry equal to the current flow followed by " kbps"; with no match, the
            // first item is preselected.
            int nIndex = listFlow.length;
            for (int i = 0; i < nIndex; i++) {
                if (listFlow[i].equals(new StringBuilder().append(configEntity.flow).append(" kbps").toString())) {
                    nIndex = i;
                    break;
                }
            }

            if (nIndex == listFlow.length)
                nIndex = 0;

            new AlertDialog.Builder(m_context).setTitle("请选择").setSingleChoiceItems(listFlow, nIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        // Stores the number before the first space, for example "768 kbps" gives
                        // 768; if that parse fails, flow falls back to 384.
                        configEntity.flow = Integer.parseInt(listFlow[which].substring(0, listFlow[which].indexOf(' ')));
                    } catch (Exception exp) {
                        configEntity.flow = 384;
                    }
                    m_tvFlow.setText(new StringBuilder().append(configEntity.flow).append(" kbps").toString());
                    dialog.dismiss();
                }
            }).show();
            return;
        }
        if (nId == R.id.imm_linearLayoutset6) {
            // Flips between 0 and 1; any other stored value becomes 0.
            if (configEntity.hardware_expedite == 0) {
                configEntity.hardware_expedite = 1;
            } else {
                configEntity.hardware_expedite = 0;
            }
            m_tvhardware_expedite_array.setText(listhardware_expedite_array[configEntity.hardware_expedite]);
            return;
        } else if (nId == R.id.imm_linearLayoutset2_1) {
            // The chosen position itself is stored as isAECEnable.
            new AlertDialog.Builder(m_context).setTitle("请选择").setSingleChoiceItems(listcheckbox_AEC, configEntity.isAECEnable, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    configEntity.isAECEnable = which;
                    m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
                    dialog.dismiss();
                }
            }).show();
        }else if(nId == R.id.imm_linearLayoutset2_2){
            // The chosen position itself is stored as audioAlgorithm.
            new AlertDialog.Builder(m_context).setTitle("请选择").setSingleChoiceItems(listaudioAlgorithm, configEntity.audioAlgorithm, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    configEntity.audioAlgorithm = which;
                    m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
                    dialog.dismiss();
                }
            }).show();
        }else if (nId == R.id.imm_linearLayoutsetshowvideo) {
            // Flips the flag and picks the label for its new state: 0 when it turns on, 1 when it
            // turns off.
            int nCurrIndex = 0;
            if (configEntity.isShowVideoInfo) {
                nCurrIndex = 1;
                configEntity.isShowVideoInfo = false;
            } else {
                nCurrIndex = 0;
                configEntity.isShowVideoInfo = true;
            }
            m_tv_showvedioinfo.setText(listShowVideoInfo[nCurrIndex]);
        } else if (nId == R.id.imm_linearLayoutset2_3) {
            // Resets all settings to defaults. Devices whose manufacturer string contains "HUAWEI"
            // or "huawei" get hard-solution index 0, all others get index 1.
            if (Build.MANUFACTURER.contains("HUAWEI") || Build.MANUFACTURER.contains("huawei")) {
                m_openhardsolution = 0;
            } else {
                m_openhardsolution = 1;
            }
            tv_setting_hard_solution.setText(new StringBuilder().append(listhardware_expedite_array[m_openhardsolution]).toString());
            configEntity.open_hard_solution = m_openhardsolution;
            int m = 0;

            configEntity.videoCompact = ConfigEntity.VIDEO_COMPACT_H264;
            m_tvVideoCompact.setText(listvideo_compact_array[configEntity.videoCompact]);


            // The default frame rate is the third fps entry, parsed as an integer, so that entry
            // must be numeric.
            configEntity.frameRate = Integer.parseInt(listVideoFps[2]);
            m_tvfps.setText(new StringBuilder().append(configEntity.frameRate).toString());


            // Both directions are set to UDP; the labels use index 1, the same as setData uses for
            // anything other than TCP.
            tv_tcpudpsend.setText(listTcpUdp_Array[1]);
            tv_tcpudp.setText(listTcpUdp_Array[1]);
            configEntity.protocol = ConfigEntity.PROTOCOL_UDP;
            configEntity.protocolsend = ConfigEntity.PROTOCOL_UDP;
            // The requested default size is then matched against listSize below, because filtering
            // may have removed it.
            configEntity.previewSize = "640*480";


            configEntity.max_rcvvideo = 4;
            tv_maxrcvvideo.setText(new StringBuilder().append(configEntity.max_rcvvideo).toString());

            // Falls back to the first entry when "640*480" is missing. For example, a filtered
            // list {"320*240","1280*720"} ends with previewSize "320*240".
            for (m = 0; m < listSize.length; m++) {
                if (configEntity.previewSize.equals(listSize[m]))
                    break;
                if (m == listSize.length - 1) {
                    m = 0;
                    break;
                }
            }
            configEntity.previewSize = listSize[m];
            m_tvlistSize.setText(configEntity.previewSize);
            configEntity.quality = 1;
            m_tvlistQuality.setText(listQuality[configEntity.quality]);

            // The default bit rate is the leading number of the fourth flow entry.
            configEntity.flow = Integer.parseInt(listFlow[3].substring(0, listFlow[3].indexOf(' ')));
            m_tvFlow.setText(new StringBuilder().append(configEntity.flow).append(" kbps").toString());

            configEntity.hardware_expedite = 1;
            m_tvhardware_expedite_array.setText(listhardware_expedite_array[configEntity.hardware_expedite]);

            configEntity.isAECEnable = 0;
            m_tvcheckbox_AEC.setText(listcheckbox_AEC[configEntity.isAECEnable]);
            configEntity.audioAlgorithm = ConfigEntity.AUDIO_ALGORITHM_13;
            m_tvaudioAlgorithm.setText(listaudioAlgorithm[configEntity.audioAlgorithm]);
            configEntity.isShowVideoInfo=false;
            m_tv_showvedioinfo.setText(listShowVideoInfo[1]);
            return;
        } else if (nId == R.id.imm_set_layout1_ok) {
            // Saves before dismissing, then sends message 1066 with configEntity as its payload to
            // the activity's handler, which receives the new settings.
            saveConfig();
            this.dismiss();
            Message tMsg = AppMessage.GetMessage(ActiveMeeting7Activity.mHandler, 1066, configEntity);
            ActiveMeeting7Activity.mHandler.sendMessage(tMsg);
            return;
        } else if (nId == R.id.imm_set_layout1_cancel) {
            // Dismisses without saving; the changes remain only in this dialog's configEntity.
            this.dismiss();
            return;
        } else if (nId == R.id.imm_tv_guid1) {
            // The three tab buttons choose which group of rows is visible.
            SetGUIDShow(0);
            return;

        } else if (nId == R.id.imm_tv_guid2) {
            SetGUIDShow(1);
            return;

        } else if (nId == R.id.imm_tv_guid3) {
            SetGUIDShow(2);
            return;
        }
    }

    /**
     * Tab 0 shows rows 1 to 5, tab 1 shows rows 7 and 8 (AEC and audio algorithm), and tab 2 shows
     * row 6, max receive, show-video-info, both protocol rows and hard solution. Every other row
     * is set GONE, and any other index changes nothing.
     */
    public void SetGUIDShow(int ncurrIndex) {
        switch (ncurrIndex) {
            case 0:
                currIndex = 0;
                m_linear1.setVisibility(View.VISIBLE);
                m_linear2.setVisibility(View.VISIBLE);
                m_linear3.setVisibility(View.VISIBLE);
                m_linear4.setVisibility(View.VISIBLE);
                m_linear5.setVisibility(View.VISIBLE);
                m_linear6.setVisibility(View.GONE);
                m_linear7.setVisibility(View.GONE);
                m_linear8.setVisibility(View.GONE);
                linearmaxrcvvideo.setVisibility(View.GONE);
                m_linearshowvideo.setVisibility(View.GONE);
                linearLayoutsettcpudp.setVisibility(View.GONE);
                linearLayoutsethard_solution.setVisibility(View.GONE);
                linearLayoutsettcpudpsend.setVisibility(View.GONE);
                setButton(tv_guid1);
                break;
            case 1:
                currIndex = 1;
                m_linear1.setVisibility(View.GONE);
                m_linear2.setVisibility(View.GONE);
                m_linear3.setVisibility(View.GONE);
                m_linear4.setVisibility(View.GONE);
                m_linear5.setVisibility(View.GONE);
                m_linear6.setVisibility(View.GONE);
                m_linear7.setVisibility(View.VISIBLE);
                m_linear8.setVisibility(View.VISIBLE);
                linearmaxrcvvideo.setVisibility(View.GONE);
                m_linearshowvideo.setVisibility(View.GONE);
                linearLayoutsettcpudp.setVisibility(View.GONE);
                linearLayoutsethard_solution.setVisibility(View.GONE);
                linearLayoutsettcpudpsend.setVisibility(View.GONE);
                setButton(tv_guid2);
                break;
            case 2:
                currIndex = 2;
                m_linear1.setVisibility(View.GONE);
                m_linear2.setVisibility(View.GONE);
                m_linear3.setVisibility(View.GONE);
                m_linear4.setVisibility(View.GONE);
                m_linear5.setVisibility(View.GONE);
                m_linear6.setVisibility(View.VISIBLE);
                m_linear7.setVisibility(View.GONE);
                m_linear8.setVisibility(View.GONE);
                linearmaxrcvvideo.setVisibility(View.VISIBLE);
                m_linearshowvideo.setVisibility(View.VISIBLE);
                linearLayoutsettcpudp.setVisibility(View.VISIBLE);
                linearLayoutsethard_solution.setVisibility(View.VISIBLE);
                linearLayoutsettcpudpsend.setVisibility(View.VISIBLE);
                setButton(tv_guid3);
                break;
        }
    }

    private void InitTextView() {

    }

    private void InitViewPager() {
        // Only looks up views by id; each clickable row, tab button and the OK and Cancel buttons
        // get this dialog as their click listener.
        m_tvVideoCompact = (TextView) findViewById(R.id.imm_tv_video_compact);

        m_tvfps = (TextView) findViewById(R.id.imm_tv_camara_fps);
        m_tvlistSize = (TextView) findViewById(R.id.imm_setting_camara_size);
        m_tvlistQuality = (TextView) findViewById(R.id.imm_setting_camara_quality);
        m_tvFlow = (TextView) findViewById(R.id.imm_setting_camara_flow);
        m_tvhardware_expedite_array = (TextView) findViewById(R.id.imm_setting_camara_hardware_expedite);
        m_tvcheckbox_AEC = (TextView) findViewById(R.id.imm_tv_checkbox_aec);
        m_tvaudioAlgorithm = (TextView) findViewById(R.id.imm_tv_audioalgorithm);
        m_tv_showvedioinfo = (TextView) findViewById(R.id.imm_tv_showvedioinfo);

        tv_tcpudp = (TextView) findViewById(R.id.imm_tv_tcpudp);
        tv_tcpudpsend = (TextView) findViewById(R.id.imm_tv_tcpudpsend);
        tv_maxrcvvideo = (TextView) findViewById(R.id.imm_tv_maxrcvvideo);
        tv_setting_hard_solution = (TextView) findViewById(R.id.imm_tv_setting_hard_solution);
        linearLayoutsethard_solution = (LinearLayout) findViewById(R.id.imm_linearLayoutsethard_solution);
        // Registered here, apart from the other rows, but it reaches the same onClick.
        linearLayoutsethard_solution.setOnClickListener(this);

        linearLayoutsettcpudp = (LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudp);
        linearLayoutsettcpudpsend = (LinearLayout) findViewById(R.id.imm_linearLayoutsettcpudpsend);

        m_linear1 = (LinearLayout) findViewById(R.id.imm_linearLayoutset1);
        m_linear2 = (LinearLayout) findViewById(R.id.imm_linearLayoutset2);
        m_linear3 = (LinearLayout) findViewById(R.id.imm_linearLayoutset3);
        m_linear4 = (LinearLayout) findViewById(R.id.imm_linearLayoutset4);
        m_linear5 = (LinearLayout) findViewById(R.id.imm_linearLayoutset5);
        m_linear6 = (LinearLayout) findViewById(R.id.imm_linearLayoutset6);
        m_linear7 = (LinearLayout) findViewById(R.id.imm_linearLayoutset2_1);
        m_linear8 = (LinearLayout) findViewById(R.id.imm_linearLayoutset2_2);
        linearmaxrcvvideo = (LinearLayout) findViewById(R.id.imm_linearmaxrcvvideo);
        tv_guid1 = (Button) findViewById(R.id.imm_tv_guid1);
        tv_guid2 = (Button) findViewById(R.id.imm_tv_guid2);
        tv_guid3 = (Button) findViewById(R.id.imm_tv_guid3);
        m_linearshowvideo = (LinearLayout) findViewById(R.id.imm_linearLayoutsetshowvideo);
        m_linear9 = (Button) findViewById(R.id.imm_linearLayoutset2_3);
        m_linear1.setOnClickListener(this);
        tv_guid1.setOnClickListener(this);
        tv_guid2.setOnClickListener(this);
        tv_guid3.setOnClickListener(this);
        m_linear2.setOnClickListener(this);
        m_linear3.setOnClickListener(this);
        m_linear4.setOnClickListener(this);
        m_linear5.setOnClickListener(this);
        m_linear6.setOnClickListener(this);
        m_linear7.setOnClickListener(this);
        m_linear8.setOnClickListener(this);
        linearmaxrcvvideo.setOnClickListener(this);
        linearLayoutsettcpudpsend.setOnClickListener(this);
        linearLayoutsettcpudp.setOnClickListener(this);
        m_linearshowvideo.setOnClickListener(this);
        m_linear9.setOnClickListener(this);
        m_setOK = (Button) findViewById(R.id.imm_set_layout1_ok);
        m_setCancel = (Button) findViewById(R.id.imm_set_layout1_cancel);
        m_setOK.setOnClickListener(this);
        m_setCancel.setOnClickListener(this);

    }

    /**
     * Restores the old tab's drawable only if a different button is chosen, then marks the new one
     * with a solid color. Clicking the current tab again just reapplies the color.
     */
    private void setButton(View v) {
        if (currentButton != null && currentButton.getId() != v.getId()) {
            currentButton.setBackgroundDrawable(m_context.getResources().getDrawable(R.drawable.imm_set_btnitem1));
        }
        v.setBackgroundColor(m_context.getResources().getColor(R.color.imm_xiala_color));
        currentButton = v;
    }

    /**
     * Writes the whole entity through ConfigService; this runs only from the OK branch.
     */
    private void saveConfig() {
        ConfigService.SaveConfig(m_context, configEntity);
    }
}
