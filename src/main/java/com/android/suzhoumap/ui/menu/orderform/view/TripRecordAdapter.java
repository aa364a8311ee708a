/*
 * Lists trip service records as a timeline split by day. For each row it compares the day of the
 * previous and next record to decide whether to show a date header and a day divider and which
 * connecting line to draw. It then fills in the phone or a placeholder, the date, the weekday name
 * and the hour and minute. Only neighbours are compared, so a day's records form one group only if
 * the list keeps them adjacent.
 */
package com.android.suzhoumap.ui.menu.orderform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.taxi.model.ServiceRecord;
import com.android.suzhoumap.ui.menu.orderform.OrderClickListener;
import com.android.suzhoumap.util.AppUtil2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class TripRecordAdapter extends BaseAdapter {
    private OrderClickListener listener;
    private LayoutInflater inflater;
    private Context context;
    private List<ServiceRecord> records;
    /**
     * dayFormat feeds the weekday calculation, dateFormat (default date style of the default
     * locale) decides day boundaries and the shown date, and timeFormat supplies the HH:mm slice.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DateFormat dateFormat = SimpleDateFormat.getDateInstance();
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    public TripRecordAdapter(final Context context, final List<ServiceRecord> list) {
        this.context = context;
        this.records = list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null list and any negative or out-of-range index are ignored without an error.
     */
    public final void removeItem(final int index) {
        if (this.records != null && this.records.size() > index && index >= 0) {
            this.records.remove(index);
            this.notifyDataSetChanged();
        }
    }

    public final void setListener(final OrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        return this.records == null ? 0 : this.records.size();
    }

    @Override
    public final Object getItem(final int position) {
        return this.records.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        TripRowHolder holder;
        if (convertView == null) {
            holder = new TripRowHolder(this);
            convertView = this.inflater.inflate(R.layout.trip_entry_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_text);
            holder.timeView = (TextView) convertView.findViewById(R.id.day_time);
            holder.lineBelow = convertView.findViewById(R.id.line);
            holder.lineEnd = convertView.findViewById(R.id.line2);
            holder.dateView = (TextView) convertView.findViewById(R.id.date);
            holder.weekdayView = (TextView) convertView.findViewById(R.id.weekday);
            holder.dateHeader = (LinearLayout) convertView.findViewById(R.id.date_header);
            holder.dayDivider = convertView.findViewById(R.id.mid_line);
            convertView.setTag(holder);
        } else {
            holder = (TripRowHolder) convertView.getTag();
        }
        // Day boundaries compare dateFormat strings, so two records match when they fall on the
        // same calendar day in the default time zone. For days A, A, B: row 0 shows the header
        // without the divider, row 1 hides the header, and row 2 shows both the header and the
        // divider.
        if (position == 0) {
            // 第一行
            holder.dateHeader.setVisibility(View.VISIBLE);
            holder.dayDivider.setVisibility(View.GONE);
        } else {
            if (this.dateFormat.format(this.records.get(position).getTime()).equals(
                    this.dateFormat.format(this.records.get(position - 1).getTime()))) {
                holder.dateHeader.setVisibility(View.GONE);

            } else {
                // 新的一天
                holder.dateHeader.setVisibility(View.VISIBLE);
                holder.dayDivider.setVisibility(View.VISIBLE);
            }
        }        
        
        // The last row shows lineEnd and every other row shows lineBelow. The check below hides
        // lineBelow again when the next record falls on another day, so in the A, A, B example row
        // 1 ends without it.
        if (position == this.records.size() - 1) {
           holder.lineEnd.setVisibility(View.VISIBLE);
           holder.lineBelow.setVisibility(View.GONE);
        } else {
           holder.lineBelow.setVisibility(View.VISIBLE);
           holder.lineEnd.setVisibility(View.GONE);
         
        }
        if(position<this.records.size()-1){
        if (!this.dateFormat.format(this.records.get(position).getTime()).equals(this.dateFormat.format(this.records.get(position + 1).getTime()))) {
        
          holder.lineBelow.setVisibility(View.GONE);
       
     }      }
       
        final ServiceRecord record = this.records.get(position);

        // When AppUtil2.isEmpty reports the phone as empty, the taxi_calling string is shown
        // instead.
        if (AppUtil2.isEmpty(record.getPhone())) {
            holder.titleView.setText(R.string.taxi_calling);
        } else {
            holder.titleView.setText(record.getPhone());
        }
        holder.dateView.setText(this.dateFormat.format(record.getTime()));

        TextView weekView = holder.weekdayView;
        // The day is rebuilt from its yyyy-MM-dd text into a Calendar, using month - 1 because
        // Calendar months count from zero; the time of day kept from getInstance does not change
        // the weekday.
        String week = this.dayFormat.format(record.getTime());
        String weeks[] = week.split("-");
        int year = Integer.parseInt(weeks[0]);
        int month = Integer.parseInt(weeks[1]);
        int day = Integer.parseInt(weeks[2]);

        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekdays has an empty slot at
        // index 0 and a Sunday picks weekdays[1].
        int arrayNum = c.get(Calendar.DAY_OF_WEEK);
        String weekdays[] = {"", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        System.out.println(weekdays[arrayNum]);
        weekView.setText(weekdays[arrayNum]);

        // In the yyyy-MM-dd HH:mm text, characters 0 to 9 are the date and character 10 is a
        // space, so subSequence(11, 16) is the five-character HH:mm part.
        holder.timeView.setText(this.timeFormat.format(record.getTime()).subSequence(11, 16));
        return convertView;
    }
}
