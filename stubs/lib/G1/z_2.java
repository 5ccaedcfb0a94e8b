package G1;

/** Stand-in for WorkManager WorkConstraintsTrackerImpl (i0 = replace, v = areAllConstraintsMet). */
public class z_2 {
    public z_2(K4.u_2 trackers, Object callback) {
    }

    public void i0(Object workSpecs) {
    }

    public boolean v(String workSpecId) {
        return false;
    }
}
