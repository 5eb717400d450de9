/*
 * Part of the school server stand-in: which apps a user may use.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


class AppRoutes {

    static void register(SchoolServer server) {
        // For each asked id that the user has an entry for: whether the user may use it. An unknown
        // user gets a plain-text refusal.
        server.route("/app/status", request -> {
            if (server.user(request.uid()) == null) return "未登录";
            JsonObject apps = SchoolServer.object(SchoolServer.object(server.state, "apps"), request.uid());
            JsonArray list = new JsonArray();
            for (String id : request.param("appIds").split(",")) {
                if (apps.has(id)) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("id", id);
                    entry.addProperty("auth", apps.get(id).getAsBoolean());
                    list.add(entry);
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("success", true);
            answer.add("list", list);
            return answer;
        });
    }
}
