/*
 * Part of the school server stand-in.
 */
package schoolserver;

class DiskRoutes {

    static void register(SchoolServer server) {
    }
}
