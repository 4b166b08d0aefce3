// Stand-in for Paper's ScheduledTask: the handle that a scheduled task is given.
package io.papermc.paper.threadedregions.scheduler;

/**
 * Empty here; Paper's ScheduledTask also offers cancel() and the task's state.
 */
public interface ScheduledTask {}
