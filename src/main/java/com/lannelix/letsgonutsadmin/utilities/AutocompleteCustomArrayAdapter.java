package com.lannelix.letsgonutsadmin.utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.lannelix.letsgonutsadmin.R;
import com.lannelix.letsgonutsadmin.model.Person;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<Person> {

    // Full copy of the items, used as the source for filtering
    List<Person> tempItems;

    // Items matching the text the user is entering
    List<Person> suggestions;

    Context context;
    int resource, textViewResourceId;
    List<Person> items;

    public AutocompleteCustomArrayAdapter(Context context, int resource, int textViewResourceId, List<Person> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = objects;
        // So we are intializing the tempItemms and the suggestions with objects here.
        tempItems = new ArrayList<Person>(objects);
        suggestions = new ArrayList<Person>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Here we are inflating the list_view_row.xml file to be show as item in the list while the activity is running.
            convertView = inflater.inflate(R.layout.list_view_row, parent, false);
        }
        Person person = items.get(position);
        if (parent != null) {
            // Setting the name of the person in the row
            TextView lblName = convertView.findViewById(R.id.textViewItem);
            if (lblName != null)
                lblName.setText(person.getFirstName());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    // Filters the person list by first name using the parameter constraint.
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((Person) resultValue).getFirstName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // A new list each pass, so the one being published is never changed meanwhile.
                suggestions = new ArrayList<Person>();
                for (Person person : tempItems) {
                    if (person.getFirstName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(person);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<Person> filterList = (ArrayList<Person>) results.values;
            if (results != null && results.count > 0) {
                clear();
                for (Person person : filterList) {
                    add(person);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
