/*
 * Shows a list of phone number strings, one row per entry, each bound by writing the string into
 * the text view of a phone-item layout. The adapter reads the list the caller passes in, so
 * changes to that list show after the adapter is refreshed.
 */
package cn.com.lanrator.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallelor.android.ActiveMeeting7.R;

import java.util.ArrayList;

/**
  * 手机号列表适配器
 */
public class AddPhone_ListAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<String> m_AddPhone;
    private LayoutInflater inflater;
    public int m_nSelect = -1;//当前选中的对象号码

    public AddPhone_ListAdapter(Activity context, ArrayList<String> addPhone) {
        activity = context;
        inflater = LayoutInflater.from(context);
        m_AddPhone = addPhone;
    }

    /**
     * 设置手机号列表
     * @param addPhone 手机号列表
     */
    public void SetaddPhone(ArrayList<String> addPhone){
        // Swaps the backing list reference only; the caller must call notifyDataSetChanged for the
        // list view to redraw with the new numbers.
        m_AddPhone = addPhone;
    }

    @Override
    public int getCount() {
        return m_AddPhone.size();
    }

    @Override
    public Object getItem(int position) {
        return m_AddPhone.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // Recycled rows skip inflation and only get new text.
        if (vi == null)
            vi = inflater.inflate(R.layout.imm_tel_phone_item, null);
        String strphone = m_AddPhone.get(position);
        TextView tvPhone = (TextView) vi.findViewById(R.id.imm_tel_phone_item_id);
        tvPhone.setText(strphone);
        return vi;
    }
}
