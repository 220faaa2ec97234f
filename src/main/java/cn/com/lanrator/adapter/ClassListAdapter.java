/*
 * Binds the room entries of a ClassList to list rows, showing each room's name and a status line
 * built from its user counts and whether a host is online. Row views are inflated once and reused,
 * with their two text views cached in a MeetingHolder stored as the view tag.
 */
package cn.com.lanrator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.ClassList;
import com.gallelor.android.ActiveMeeting7.R;

/**
 * <p>
 * Description：类列表适配器
 * </p>
 */
public class ClassListAdapter extends BaseAdapter {

    private String TAG = "ClassListAdapter";
    Context mContext; // 上下文
    LayoutInflater mLayoutInflater;
    ClassList mClassList;

    public ClassListAdapter(Context context,ClassList classList) {
        mContext = context;
        mClassList = classList;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mClassList.roomList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the room entry; callers needing the room read
        // mClassList.roomList directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingHolder mtHolder = new MeetingHolder();
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.imm_list_meeting_item,
                    null);
            mtHolder.tvRoomName = (TextView) convertView
                    .findViewById(R.id.imm_meeting_name);
            mtHolder.tvStatus = (TextView) convertView
                    .findViewById(R.id.imm_meeting_status);
            convertView.setTag(mtHolder);
        } else {
            // A reused row already carries the holder that was set when it was first inflated.
            mtHolder = (MeetingHolder) convertView.getTag();
        }

        ClassList.ClassInfo room = mClassList.roomList.get(position);

        String strData = "";
        // Any positive nTOnline selects the host-online text; zero or a negative count selects the
        // offline text.
        if (room.nTOnline > 0) {
            strData = mContext.getResources()
                    .getString(R.string.imm_m_host_online);
        } else {
            strData = mContext.getResources().getString(
                    R.string.imm_m_host_outline);
        }
        mtHolder.tvRoomName.setText(room.roomName);
        // Example: 3 online of 10 users with a host present gives "(3/10)" followed by the
        // host-online text.
        mtHolder.tvStatus.setText("(" + room.nOnlineUser + "/" + room.nTotalUser + ")" + strData);

        return convertView;
    }

    /**
     * <p>
     * Description：类别适配器 View持有者，减少findViewById(int)的耗时
     * </p>
     */
    public static final class MeetingHolder {
        TextView tvRoomName;
        TextView tvStatus;// 在线or离线
    }

}
