// Stand-in for a part of Room (a query run on each table change; library not served).
package unnamed

import java.util.concurrent.Callable

interface QueryCallable : Callable<Any?>
