/*
 * Part of the school server stand-in.
 */
package schoolserver;

class HomeworkRoutes {

    static void register(SchoolServer server) {
    }
}
