/*
 * Registers the Activity routes of the main group into a map supplied by the caller, with one put
 * per screen and no other logic. For each entry, the map key and the RouteMeta's path and group
 * are made at call time by StringDecoder._se_v1 and then interned. So every call to loadInto
 * decodes all of these strings again. The class keeps no state: it only fills the map it is
 * handed, and leaves that map's other entries alone unless a key matches.
 */
package com.alibaba.android.arouter.routes;

import apkmanager.stringen.v1.StringDecoder;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.telrotro.app.SplashActivity;
import com.telrotro.app.ui.MainActivity;
import com.telrotro.app.ui.contact.AddContactActivity;
import com.telrotro.app.ui.contact.FriendBroadcastAssistantActivity;
import com.telrotro.app.ui.contact.FriendBroadcastCompleteActivity;
import com.telrotro.app.ui.contact.FriendBroadcastMessageActivity;
import com.telrotro.app.ui.contact.PersonDetailActivity;
import com.telrotro.app.ui.contact.SearchContactActivity;
import com.telrotro.app.ui.contact.SendVerifyActivity;
import com.telrotro.app.ui.meeting.MeetingCreateActivity;
import com.telrotro.app.ui.meeting.MeetingCreatedActivity;
import com.telrotro.app.ui.meeting.MeetingHistoryActivity;
import com.telrotro.app.ui.meeting.MeetingJoinActivity;
import com.telrotro.app.ui.meeting.MeetingListActivity;
import com.telrotro.app.ui.meeting.MeetingRoomActivity;

import java.util.Map;

/**
 * Implementing IRouteGroup lets the router load this group's table through loadInto. The class has
 * no fields and no constructor arguments, so any instance behaves the same.
 */
public class ARouter$$Group$$main implements IRouteGroup
{
    /**
     * Puts fifteen entries, one for each Activity class imported above, all of type ACTIVITY. A
     * null map throws NullPointerException at the first put, before anything is added.
     */
    @Override
    public void loadInto(Map<String, RouteMeta> map)
    {
        // RouteMeta.build takes the route type, target class, path, group, parameter-type map,
        // priority and extra value, in that order. Here the parameter map is null, priority is -1
        // and extra is Integer.MIN_VALUE. Every entry below passes the same three values, so the
        // entries differ only in their decoded strings and target class.
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, AddContactActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, FriendBroadcastAssistantActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, FriendBroadcastCompleteActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, FriendBroadcastMessageActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        // MainActivity is registered with the same null, -1 and Integer.MIN_VALUE settings as the
        // other screens, so nothing in this table sets it apart from them.
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, MainActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, MeetingCreateActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, MeetingCreatedActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, MeetingHistoryActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, MeetingJoinActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, MeetingListActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, MeetingRoomActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, PersonDetailActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, SearchContactActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
        // Only the line wrapping differs from the neighbouring entries; the arguments follow the
        // same order and use the same constants.
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, SendVerifyActivity.class, StringDecoder._se_v1("")
                .intern(), StringDecoder._se_v1("")
                .intern(), null, -1, Integer.MIN_VALUE));
        // SplashActivity is put last. Map.put replaces a value stored under an equal key, so if
        // its decoded key matched an earlier one, this entry would overwrite that route.
        map.put(StringDecoder._se_v1("")
                .intern(), RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class,
                StringDecoder._se_v1("")
                        .intern(), StringDecoder._se_v1("")
                        .intern(), null, -1, Integer.MIN_VALUE));
    }
}
