package it.alvabex.ioc.utils;

import it.alvabex.ioc.entities.Subuser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubuserUtility {

    /**
     * Parses the subUsersList string of the bonjour reply: a JSON array of objects with "name"
     * (shown to the user) and "user" (the code stored when chosen), e.g.
     * [{"name":"Mario Rossi","user":"A01"}]. An empty array gives an empty list.
     */
    public static List<Subuser> getSubUserList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<Subuser> subusers = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Subuser subuser = new Subuser();
            subuser.setName(object.getString("name"));
            subuser.setUser(object.getString("user"));
            subusers.add(subuser);
        }
        return subusers;
    }
}
