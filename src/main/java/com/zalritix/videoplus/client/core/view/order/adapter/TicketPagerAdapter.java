/*
 * Splits one ticket list into three pager pages and serves a TicketFragment for each page.
 * setTicketData sorts tickets into available, used and expired lists under keys 0, 1 and 2, the
 * same state codes TicketAdapter styles by, and then notifies the pager. getItem copies a page's
 * list into a newly made fragment. getItemPosition makes attached fragments reload after each
 * notify.
 */
package com.zalritix.videoplus.client.core.view.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.order.VideoTicketBean;
import com.zalritix.videoplus.client.core.view.order.ui.TicketFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TicketPagerAdapter extends FragmentPagerAdapter {

    /**
     * getCount is the size of this list, and getPageTitle indexes it directly by page position.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<VideoTicketBean> tickets = new ArrayList<>();
    private Map<Integer, ArrayList<VideoTicketBean>> ticketsByPage = new HashMap<>();
    /**
     * When false, fragments created by getItem have autoLoad turned off.
     */
    public boolean pagerEnabled = true;

    public TicketPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        TicketFragment tickteFragment = TicketFragment.newInstance(position);
        ArrayList<VideoTicketBean> tmptickets = ticketsByPage.get(position);
        tickteFragment.tickets.clear();
        tickteFragment.tickets.addAll(tmptickets);
        // Load-more stays on only for pages with at least 10 tickets: a page of 10 enables it, and
        // a page of 9 disables it.
        if(tmptickets!=null&& tmptickets.size() >= 10){
            tickteFragment.loadMoreDisabled = false;
        }else{
            tickteFragment.loadMoreDisabled = true;
        }
        // Pushes the copied list into the fragment's list adapter when that adapter already
        // exists.
        if (tickteFragment.adapter != null) {
            tickteFragment.adapter.replaceTickets(tickteFragment.tickets);
        }
        if(!pagerEnabled){
            tickteFragment.autoLoad = false;
        }
        return tickteFragment;
    }

    // Asks each attached fragment to reload its data whenever the pager refreshes
    @Override
    public int getItemPosition(Object object) {
        // An object that is not a TicketFragment is caught and logged. Both paths return the
        // default position, so pages are kept rather than recreated.
        try {
            TicketFragment fragment = (TicketFragment) object;
            fragment.retryLoad();
        } catch (Exception e) {
            e.printStackTrace();
            return super.getItemPosition(object);
        }
        return super.getItemPosition(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * The split is ordered: the USED state is checked before the expiry flag, so a used ticket
     * that has also expired lands on page 1, not page 2. Every other ticket goes to page 0.
     */
    public void setTicketData(ArrayList<VideoTicketBean> tickets, ArrayList<String> titles) {
        this.titles = titles;
        this.tickets.clear();
        this.tickets.addAll(tickets);
        ArrayList<VideoTicketBean> allTickets = this.tickets;
        ArrayList<VideoTicketBean> availableTickets = new ArrayList<>();
        ArrayList<VideoTicketBean> usedTickets = new ArrayList<>();
        ArrayList<VideoTicketBean> outOfDateTickets = new ArrayList<>();
        ticketsByPage.clear();
        for (VideoTicketBean ticket :
                allTickets) {
            if (TextUtils.equals("USED", ticket.getState())) {
                usedTickets.add(ticket);
            } else if (TextUtils.equals("YES", ticket.getIsExpire())) {
                outOfDateTickets.add(ticket);
            } else {
                availableTickets.add(ticket);
            }
        }
        ticketsByPage.put(0, availableTickets);
        ticketsByPage.put(1, usedTickets);
        ticketsByPage.put(2, outOfDateTickets);
        // The ViewPager then calls getItemPosition for each attached fragment, which reloads them.
        // FragmentPagerAdapter calls getItem only for pages it has not already created, so
        // existing fragments get new data only through that reload.
        this.notifyDataSetChanged();
    }
}
