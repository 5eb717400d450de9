/*
 * Part of the school server stand-in.
 */
package schoolserver;

class ContactRoutes {

    static void register(SchoolServer server) {
    }
}
