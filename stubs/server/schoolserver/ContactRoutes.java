/*
 * Part of the school server stand-in: contact groups, the school's organization and avatars.
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

class ContactRoutes {

    static void register(SchoolServer server) {
        // The caller's contact groups; an unknown user gets a plain-text refusal.
        server.route("/contact/list", request -> {
            if (server.user(request.uid()) == null) return "未登录";
            JsonObject answer = new JsonObject();
            answer.add("exGroups", SchoolServer.array(SchoolServer.object(server.state, "contacts"), request.uid()));
            return answer;
        });
        // For a teacher: the other teachers and the grades, as a tree for those the organization
        // lists under "tree", else as a list of teachers.
        server.route("/group/organization", request -> {
            JsonObject user = server.user(request.uid());
            JsonObject org = server.state.getAsJsonObject("organization");
            JsonObject answer = new JsonObject();
            answer.addProperty("success", org != null && user != null && "teacher".equals(user.get("role").getAsString()));
            if (!answer.get("success").getAsBoolean()) return answer;
            boolean tree = org.getAsJsonArray("tree").contains(new JsonPrimitive(request.uid()));
            answer.addProperty("tree", tree);
            JsonArray teachers = new JsonArray();
            for (JsonElement e : server.state.getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                String id = u.get("id").getAsString();
                if (id.equals(request.uid()) || !"teacher".equals(u.get("role").getAsString())) continue;
                JsonObject teacher = new JsonObject();
                teacher.addProperty(tree ? "id" : "userId", id);
                teacher.add("name", u.get("name"));
                if (tree) teacher.addProperty("user", true);
                teacher.addProperty("platuserid", id);
                teachers.add(teacher);
            }
            if (tree) teachers.addAll(org.getAsJsonArray("groups"));
            answer.add(tree ? "list" : "teacher", teachers);
            return answer;
        });
        // A small square PNG for any user or group, its colour from the address.
        server.route("/avatar/", request -> {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 256; i++) image.setRGB(i % 16, i / 16, request.path.hashCode() & 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        });
    }
}
