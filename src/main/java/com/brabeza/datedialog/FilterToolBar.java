/*
 * A Swing toolbar with five filter combos (status, type, date, level, resource) that keeps one
 * formatted criteria string per filter column in a list and wraps that list in a FilterModel. The
 * date logic in selectDatePreset computes day, week, month, quarter and year bounds around the
 * current time or a given date, may open a range or single-date dialog, and builds a DateCriteria
 * list. setColumnValue then formats and stores that list. Outside setFilter, and while the
 * application context is active, each stored change publishes a FilterUpdatedEvent for the current
 * view and calls the controller's filterChanged. setFilter pushes an outside filter back into the
 * combos with the updating flag raised, so that the resulting selections do not republish. The
 * label constants are decoded and localized once when the class loads, and the combo listener
 * classes reach private state through the static access methods.
 */
package com.brabeza.datedialog;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import com.brabeza.AppConfig;
import com.brabeza.Condition;
import com.brabeza.DateCriteria;

public class FilterToolBar extends JToolBar {

  /**
   * Holds one formatted criteria string per filter column, indexed by FilterColumn ordinal. The
   * same list object is passed to every FilterModel this class builds and is returned as is by
   * getColumnValues.
   */
  private ArrayList<String> filterValues = null;

  private JComboBox statusCombo; // Combo boxes component
  private JComboBox typeCombo;
  private JComboBox dateCombo;
  private JComboBox levelCombo;
  private JComboBox resourceCombo;

  /**
   * Receives filterChanged(false, this) after each published change, and is handed to the combo
   * listeners through accessController.
   */
  private FilterController listener = null; // listener

  public static final String ALL_STATUS;
  public static final String ALL_TYPES;
  public static final String ALL_DATES;
  public static final String ALL_LEVELS;
  public static final String ALL_RESOURCES;

  public static final String DATE_3;
  public static final String DATE_4;
  public static final String DATE_5;
  public static final String DATE_6;
  public static final String DATE_13;
  public static final String DATE_14;
  public static final String DATE_15;
  public static final String DATE_16;
  public static final String DATE_17;
  public static final String DATE_18;
  public static final String DATE_1;
  public static final String DATE_19;
  public static final String DATE_20;
  public static final String DATE_21;
  public static final String DATE_22;
  public static final String DATE_2;
  public static final String DATE_7;
  public static final String DATE_23;
  public static final String DATE_8;
  public static final String DATE_9;
  public static final String DATE_10;
  public static final String DATE_11;
  public static final String DATE_12;
  public static final String STATUS_4;
  public static final String STATUS_3;
  public static final String STATUS_1;
  public static final String DATE_24;
  public static final String STATUS_2;
  public static final String STATUS_7;
  public static final String STATUS_6;
  public static final String STATUS_5;
  public static final String TYPE_3;
  public static final String TYPE_1;
  public static final String TYPE_2;
  public static final String EXTRA_1;
  public static final String EXTRA_2;
  public static final String EXTRA_3;
  public static final String LEVEL_1;

  FilterListener lastQuery = null;
  /**
   * Date combo index of the last applied choice. It is restored when a range or date dialog is
   * cancelled, so the combo does not show a choice that was never applied.
   */
  private int lastDateIndex = 0;

  /**
   * Fixed at construction and reported by isVisible. When false, init adds ten more date presets
   * (DATE_13 to DATE_22) to the date combo.
   */
  private boolean visibleFlag = false;
  FilterPopupHelper helper;

  /**
   * Holds the single IS_ANY_VALUE criterion built in init. It replaces any null date list passed
   * to setColumnValue and is what resetFilterValues writes into every column.
   */
  LinkedList<DateCriteria> criteriaList = null;

  /**
   * Replaced by a new FilterModel that keeps the old name on each change made outside setFilter.
   * setFilter sets it to the caller's object.
   */
  FilterModel filter = null;  // current filter

  private boolean updating = false; // true while the combos are being updated from a filter

  /**
   * Uses a visible flag of true, so the date combo gets only the base presets.
   */
  public FilterToolBar(String title, FilterController listener) {
    super(title);
    visibleFlag = true;
    init(listener);
  }

  public FilterToolBar(String title, FilterController listener, boolean visible) {
    super(title);
    visibleFlag = visible;
    init(listener);
  }

  /**
   * A null list stands for "no restriction", and the shared any-value criterion is formatted in
   * its place. For example, choosing ALL_DATES passes null, so the DATE slot receives the
   * formatted IS_ANY_VALUE criterion. This method is also reached from the combo listeners through
   * accessColumnValue.
   */
  private void setColumnValue(FilterColumn col, LinkedList<DateCriteria> dateList) {
    if (null == dateList) {
      dateList = criteriaList;
    }
    AppConfig app = AppContext.getConfig();
    String value = app.formatCriteria(dateList);
    // set only replaces an existing slot, so init must already have added an entry for this
    // column's ordinal.
    filterValues.set(col.ordinal(), value);
    // While setFilter is copying values into the combos, only the slot is updated. No new model is
    // built, no event is published and the controller is not told, which keeps an incoming filter
    // from echoing back out.
    if (!updating) {
      filter = new FilterModel(filter.getName(), filterValues);
      if (AppContext.isActive()) {
        // The event carries its own FilterModel built from the same name and values, separate from
        // the one stored in the filter field.
        FilterUpdatedEvent event
            = new FilterUpdatedEvent(Workspace.getInstance().getCurrentView().getId(),
                                     new FilterModel(filter.getName(), filterValues));
        AppContext.publish(event);
        // The controller is told only after the event has been published, and only when the
        // context is active.
        listener.filterChanged(false, this);
      }
    }
  }

  public void init(FilterController listener) {
    this.listener = listener;

    this.setFloatable(false);
    // The toolbar opens with a localized caption taken from decodedLabels[3], followed by a
    // separator.
    add(new JLabel(Localizer.localize( decodedLabels[3] )));
    addSeparator();

    helper = new FilterPopupHelper(this);

    // setColumnValue and setFilter index this list by FilterColumn ordinal, so each column needs a
    // slot here before any set call. The add order below fixes which default sits at which index.
    filterValues = new ArrayList<String>(FilterColumn.values().length);
    filterValues.add(ALL_STATUS);
    filterValues.add(ALL_TYPES);
    filterValues.add(ALL_DATES);
    filterValues.add(ALL_LEVELS);
    filterValues.add(ALL_RESOURCES);
    // The starting filter has no name and shows "all" in every column.
    filter = new FilterModel("", filterValues);

    // status combo
    Vector options = new Vector();
    options.addElement(ALL_STATUS);
    options.addElement(STATUS_1);
    options.addElement(STATUS_2);
    options.addElement(STATUS_3);
    options.addElement(STATUS_4);
    options.addElement(STATUS_5);
    options.addElement(STATUS_6);
    options.addElement(STATUS_7);
    statusCombo = new JComboBox(options);
    // JToolBar's layout honours maximum size, so capping each combo at its preferred size keeps it
    // from stretching across the bar.
    statusCombo.setMaximumSize(statusCombo.getPreferredSize());
    add(statusCombo);
    addSeparator();

    // type combo
    options = new Vector();
    options.addElement(ALL_TYPES);
    options.addElement(TYPE_1);
    options.addElement(TYPE_2);
    options.addElement(TYPE_3);
    typeCombo = new JComboBox(options);
    typeCombo.setMaximumSize(typeCombo.getPreferredSize());
    add(typeCombo);
    addSeparator();

    // date combo
    options = new Vector();
    options.addElement(ALL_DATES);
    options.addElement(DATE_1);

    options.addElement(DATE_2);

    options.addElement(DATE_3);
    options.addElement(DATE_4);
    options.addElement(DATE_5);
    options.addElement(DATE_6);
    options.addElement(DATE_7);
    options.addElement(DATE_8);
    options.addElement(DATE_9);
    options.addElement(DATE_10);
    options.addElement(DATE_11);
    options.addElement(DATE_12);

    // The extra presets exist only when the toolbar was built with visible set to false. Their
    // branches in selectDatePreset cannot be reached from the combo otherwise, though a caller can
    // still pass their names directly.
    if (!visibleFlag) {
      options.addElement(DATE_13);
      options.addElement(DATE_14);
      options.addElement(DATE_15);
      options.addElement(DATE_16);
      options.addElement(DATE_17);
      options.addElement(DATE_18);
      options.addElement(DATE_19);
      options.addElement(DATE_20);
      options.addElement(DATE_21);
      options.addElement(DATE_22);
    }

    dateCombo = new JComboBox(options);
    dateCombo.setMaximumSize(dateCombo.getPreferredSize());
    add(dateCombo);
    addSeparator();

    criteriaList = new LinkedList<DateCriteria>();
    // This single "any value" criterion is the default date restriction shared by setColumnValue
    // and resetFilterValues.
    criteriaList.add(new DateCriteria(0, Condition.IS_ANY_VALUE, null, null, true));

    // level combo
    options = new Vector();
    options.addElement(ALL_LEVELS);
    options.addElement(LEVEL_1);
    levelCombo = new JComboBox(options);
    levelCombo.setMaximumSize(levelCombo.getPreferredSize());
    add(levelCombo);
    addSeparator();

    // resource combo
    options = new Vector();
    options.addElement(ALL_RESOURCES);
    resourceCombo = new JComboBox(options);
    // The resource combo is capped at 200 pixels wide instead of its preferred width. Its height
    // still follows the preferred size.
    resourceCombo.setMaximumSize(new Dimension(200, resourceCombo.getPreferredSize().height));
    add(resourceCombo);
    addSeparator();

    // Listeners are attached only after every combo exists and has its default selection, so
    // building the toolbar triggers no filter updates.
    statusCombo.addActionListener(new StatusComboListener(this, ALL_STATUS));
    typeCombo.addActionListener(new TypeComboListener(this, ALL_TYPES));
    dateCombo.addActionListener(new DateComboListener(this, ALL_DATES));
    levelCombo.addActionListener(new LevelComboListener(this, ALL_LEVELS));
    resourceCombo.addActionListener(new ResourceComboListener(this, ALL_RESOURCES));

    if (opaqueFlag != 0) {
      AppContext.counter++;
    }
  }

  // Shows a warning and returns true while a selection is still pending
  private boolean isSelectionPending() {
    // The message is shown only when a selection is set. The result comes from a second check
    // rather than the first one.
    if (UiUtils.isSelectionSet()) {
      Dialogs.showMessage(
          10,
          decodedLabels[1]
      );
    }
    return UiUtils.isSelectionSet();

  }

  // Applies the date preset named by filterName, or the selected one when filterName is empty
  public void selectDatePreset(String filterName, GregorianCalendar overrideDate) {
    // An empty filterName means the date combo's current item is used. A non-empty name lets
    // callers apply a preset without touching the combo. filterName must not be null.
    String filterStr = "";

    if (!filterName.equals("")) {
      filterStr = filterName;
    } else {
      filterStr = (String) dateCombo.getSelectedItem();
    }

    GregorianCalendar gDate = new GregorianCalendar();
    boolean override = false;
    // Without an override date the bounds are built around the current time. With one, they are
    // built around the given instant, and the flag switches every period branch to its forFixed
    // factory.
    if (null == overrideDate) {
      gDate.setTimeInMillis(System.currentTimeMillis());
      if (opaqueFlag != 0) {
        gDate.setTimeInMillis(overrideDate.getTimeInMillis());
        override = true;
      }
    } else {
      gDate.setTimeInMillis(overrideDate.getTimeInMillis());
      override = true;
    }

    GregorianCalendar fromDay = (GregorianCalendar) gDate.clone();
    CalendarUtils.truncate(fromDay, false);

    // toDay ends one second before the day after fromDay. For example, a fromDay of 00:00:00 gives
    // 23:59:59 on the same day.
    GregorianCalendar toDay = (GregorianCalendar) fromDay.clone();
    CalendarUtils.truncate(toDay, false);
    toDay.add(Calendar.DAY_OF_YEAR, 1);
    toDay.add(Calendar.SECOND, -1);

    // The configured first day of the week is set here, after the day bounds were cloned, so only
    // the week and later bounds depend on it.
    gDate.setFirstDayOfWeek(AppContext.getConfig().getFirstDayOfWeek());
    // This is the offset back to the start of the week. On a Wednesday (4) with Monday (2) as the
    // first day, (4 - 2 + 7) % 7 = 2 days back. With Sunday (1) as the first day it is 3 days
    // back. Adding 7 keeps the value non-negative.
    int dow = (gDate.get(GregorianCalendar.DAY_OF_WEEK) - gDate.getFirstDayOfWeek() + 7) % 7;

    GregorianCalendar fromWeek = (GregorianCalendar) gDate.clone();
    fromWeek.add(GregorianCalendar.DAY_OF_MONTH, -dow);

    CalendarUtils.truncate(fromWeek, false);

    GregorianCalendar toWeek = (GregorianCalendar) fromWeek.clone();
    // The week runs seven days from fromWeek, less one second.
    toWeek.add(GregorianCalendar.DAY_OF_MONTH, 7);
    toWeek.add(GregorianCalendar.SECOND, -1);

    GregorianCalendar fromMonth = (GregorianCalendar) gDate.clone();
    CalendarUtils.truncate(fromMonth, true);

    GregorianCalendar toMonth = (GregorianCalendar) fromMonth.clone();
    toMonth.add(Calendar.MONTH, 1);
    toMonth.add(Calendar.SECOND, -1);

    int q = CalendarUtils.quarterOfMonth(gDate.get(Calendar.MONTH));

    GregorianCalendar fromQuart = (GregorianCalendar) gDate.clone();
    // Calendar months are zero-based, so a q of 2 sets month index 3, the fourth month. Adding
    // three months and subtracting one second then gives the last second of the sixth month.
    fromQuart.set(Calendar.MONTH, q * 3 - 3);

    CalendarUtils.truncate(fromQuart, true);

    GregorianCalendar toQuart = (GregorianCalendar) fromQuart.clone();
    toQuart.add(Calendar.MONTH, 3);
    toQuart.add(Calendar.SECOND, -1);

    GregorianCalendar fromYear = (GregorianCalendar) gDate.clone();
    CalendarUtils.truncate(fromYear, true);
    // The year starts on day 1 of gDate's year and ends one second before the same day of the next
    // year.
    fromYear.set(Calendar.DAY_OF_YEAR, 1);

    GregorianCalendar toYear = (GregorianCalendar) fromYear.clone();
    toYear.add(Calendar.YEAR, 1);
    toYear.add(Calendar.SECOND, -1);
    LinkedList<DateCriteria> dateList = null;

    // When opaqueFlag is zero, ALL_DATES records the combo index and stores the any-value
    // criterion through a null list. The early return skips all other branches.
    if (filterStr.equals(ALL_DATES)) {
      dateList = null;
      if (opaqueFlag == 0) {
        lastDateIndex = dateCombo.getSelectedIndex();
        setColumnValue(FilterColumn.DATE, dateList);
        return;
      }
    }

    // DATE_2 and DATE_23 both open the range dialog. Any status other than 1 restores
    // lastDateIndex and returns without changing the filter. A status of 1 builds the list from
    // the chosen start and end: forRange here, forRangeOverlap for DATE_23.
    if (filterStr.equals(DATE_2)) {
      DateRangeDialog.show(AppContext.mainFrame);
      if (1 != DateRangeDialog.getStatus()) {
        dateCombo.setSelectedIndex( lastDateIndex );
        return;
      }
      dateList = DateCriteria.forRange(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());

    } else if (filterStr.equals(DATE_13)) {
      // The first five period presets pass START (or true for the forFixed factories). The next
      // five (DATE_14, DATE_4, DATE_6, DATE_16, DATE_18) use the same bounds with FINISH (or
      // false).
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromDay.getTime(), toDay.getTime(), true);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.START, fromDay.getTime(), toDay.getTime());
      }

    } else if (filterStr.equals(DATE_3)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromWeek.getTime(), toWeek.getTime(), true);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.START, fromWeek.getTime(), toWeek.getTime());
      }

    } else if (filterStr.equals(DATE_5)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromMonth.getTime(), toMonth.getTime(), true);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.START, fromMonth.getTime(), toMonth.getTime());
      }

    } else if (filterStr.equals(DATE_15)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromQuart.getTime(), toQuart.getTime(), true);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.START, fromQuart.getTime(), toQuart.getTime());
      }

    } else if (filterStr.equals(DATE_17)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromYear.getTime(), toYear.getTime(), true);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.START, fromYear.getTime(), toYear.getTime());
      }

    } else if (filterStr.equals(DATE_14)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromDay.getTime(), toDay.getTime(), false);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.FINISH, fromDay.getTime(), toDay.getTime());
      }

    } else if (filterStr.equals(DATE_4)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromWeek.getTime(), toWeek.getTime(), false);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.FINISH, fromWeek.getTime(), toWeek.getTime());
      }

    } else if (filterStr.equals(DATE_6)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromMonth.getTime(), toMonth.getTime(), false);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.FINISH, fromMonth.getTime(), toMonth.getTime());
      }

    } else if (filterStr.equals(DATE_16)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromQuart.getTime(), toQuart.getTime(), false);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.FINISH, fromQuart.getTime(), toQuart.getTime());
      }

    } else if (filterStr.equals(DATE_18)) {
      if (override) {
        dateList = DateCriteria.forFixedPeriod(fromYear.getTime(), toYear.getTime(), false);
      } else {
        dateList = DateCriteria.forPeriod(DateCriteria.FINISH, fromYear.getTime(), toYear.getTime());
      }

    } else if (filterStr.equals(DATE_1)) {
      // The span presets pass the same day, week, month, quarter and year bounds to forSpan, or to
      // forFixedSpan when an override date was given.
      if (override) {
        dateList = DateCriteria.forFixedSpan(fromDay.getTime(), toDay.getTime());
      } else {
        dateList = DateCriteria.forSpan(fromDay.getTime(), toDay.getTime());
      }

    } else if (filterStr.equals(DATE_19)) {
      if (override) {
        dateList = DateCriteria.forFixedSpan(fromWeek.getTime(), toWeek.getTime());
      } else {
        dateList = DateCriteria.forSpan(fromWeek.getTime(), toWeek.getTime());
      }

    } else if (filterStr.equals(DATE_20)) {
      if (override) {
        dateList = DateCriteria.forFixedSpan(fromMonth.getTime(), toMonth.getTime());
      } else {
        dateList = DateCriteria.forSpan(fromMonth.getTime(), toMonth.getTime());
      }

    } else if (filterStr.equals(DATE_21)) {
      if (override) {
        dateList = DateCriteria.forFixedSpan(fromQuart.getTime(), toQuart.getTime());
      } else {
        dateList = DateCriteria.forSpan(fromQuart.getTime(), toQuart.getTime());
      }

    } else if (filterStr.equals(DATE_22)) {
      if (override) {
        dateList = DateCriteria.forFixedSpan(fromYear.getTime(), toYear.getTime());
      } else {
        dateList = DateCriteria.forSpan(fromYear.getTime(), toYear.getTime());
      }

    } else if (filterStr.equals(DATE_7)) {
      // A cancelled date dialog restores the previous index. A null date leaves dateList null, so
      // the column falls back to the any-value criterion.
      DateInputDialog2.show(AppContext.mainFrame, InputType.DATE);
      if (DateInputDialog2.getStatus() != 1) {
        dateCombo.setSelectedIndex( lastDateIndex );
        return;
      }
      Date newSingleDate = DateInputDialog2.getDate();
      if (null != newSingleDate) {
        dateList = DateCriteria.forDate(newSingleDate);
      }

    } else if (filterStr.equals(DATE_23)) {
      DateRangeDialog.show(AppContext.mainFrame);
      if (1 != DateRangeDialog.getStatus()) {
        dateCombo.setSelectedIndex( lastDateIndex );
        return;
      }
      dateList = DateCriteria.forRangeOverlap(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());

    } else if (filterStr.equals(DATE_8)) {
      // These presets need none of the computed bounds; each DateCriteria factory builds its list
      // on its own.
      dateList = DateCriteria.forFinishBeforeToday();
    } else if (filterStr.equals(DATE_9)) {
      dateList = DateCriteria.forStartAfterToday();
    } else if (filterStr.equals(DATE_10)) {
      dateList = DateCriteria.forUnderWayToday();
    } else if (filterStr.equals(DATE_11)) {
      dateList = DateCriteria.forStartInNextWeek();
    } else if (filterStr.equals(DATE_12)) {
      dateList = DateCriteria.forFinishInNextWeek();
    } else if (filterStr.equals(DATE_24)) {
      dateList = DateCriteria.forNoStart();
    }
    // A filterStr that matches no branch also ends here with a null list, which stores the
    // any-value criterion.
    lastDateIndex = dateCombo.getSelectedIndex();
    setColumnValue(FilterColumn.DATE, dateList);
  } // selectDatePreset()

  public JComboBox getDateCombo() {
    return dateCombo;
  }

  public JComboBox getLevelCombo() {
    return levelCombo;
  }

  public JComboBox getResourceCombo() {
    return resourceCombo;
  }

  public JComboBox getStatusCombo() {
    return statusCombo;
  }

  public JComboBox getTypeCombo() {
    return typeCombo;
  }

  @Override
  public boolean isVisible() {
    return visibleFlag;
  }

  @Override
  public void setEnabled(boolean enableFlag) {
    // Component.setEnabled does not carry down to children, so each label and combo on the bar is
    // switched individually.
    for (Component comp : getComponents() ) {
      comp.setEnabled( enableFlag );
      if (opaqueFlag != 0) {
        return;
      }
    }
    super.setEnabled(enableFlag);
  }

  public void resetCombos() {
    // On a combo, setSelectedIndex fires its action listeners when the selection changes, so a
    // reset goes through the same listener path as a user choice.
    statusCombo.setSelectedIndex( 0 );
    typeCombo.setSelectedIndex( 0 );
    dateCombo.setSelectedIndex( 0 );
    levelCombo.setSelectedIndex( 0 );
    resourceCombo.setSelectedIndex( 0 );
    lastQuery = null;
  }

  public ArrayList<String> getColumnValues() {
    return filterValues;
  }

  private LinkedList<DateCriteria> parseDateValue(String dateFilterValue) {
    String prefix = Localizer.localize( decodedLabels[2] ) + " ";
    // A value that starts with the localized label plus a space has that prefix removed and is
    // parsed with true. Any other value is parsed whole with false.
    if (dateFilterValue.startsWith(prefix)) {
      return DateCriteria.parse(dateFilterValue.substring(prefix.length()), true, AppContext.getConfig());
    }
    return DateCriteria.parse(dateFilterValue, false, AppContext.getConfig());
  }

  public FilterModel getFilter() {
    return filter;
  }

  public void setFilter(FilterModel newFilter) {
    // While FilterLock is locked the call does nothing: the current filter and combos stay as they
    // are.
    if (!FilterLock.isLocked()) {
      filter = newFilter;
      updating = true;
      // When the description contains the localized marker label, the incoming model loses its
      // name and takes this toolbar's value list.
      if (filter.getDescription().contains(Localizer.localize( decodedLabels[0] ))) {
        filter.setName("");
        filter.setValues(filterValues);
      }
      selection:
      {
        // An empty filter selects the first entry in every combo. When opaqueFlag is zero, the
        // labelled block is then left, so its values are not read.
        if ( newFilter.isEmpty()) {
          getStatusCombo().setSelectedIndex( 0 );
          getTypeCombo().setSelectedIndex( 0 );
          getDateCombo().setSelectedIndex( 0 );
          getLevelCombo().setSelectedIndex( 0 );
          getResourceCombo().setSelectedIndex( 0 );

          if (opaqueFlag == 0) {
            break selection;
          }
        }
        // Each combo is set to the stored value for its column. On a non-editable JComboBox,
        // setSelectedItem leaves the selection unchanged when the value is not in its list.
        ArrayList values = newFilter.getValues();
        getStatusCombo().setSelectedItem( values.get( FilterColumn.STATUS.ordinal() ));
        getTypeCombo().setSelectedItem( values.get( FilterColumn.TYPE.ordinal() ) );
        getDateCombo().setSelectedItem( values.get( FilterColumn.DATE.ordinal() ) );
        getLevelCombo().setSelectedItem( values.get( FilterColumn.LEVEL.ordinal() ) );
        getResourceCombo().setSelectedItem( values.get( FilterColumn.RESOURCE.ordinal() ) );
      }
      // Cleared only after every combo has been set, so any listener calls made during the updates
      // above stay local.
      updating = false;
    }
  }

  public void resetFilterValues() {
    AppConfig app = AppContext.getConfig();
    // Every column slot gets the formatted any-value criterion. The combos, the filter field and
    // the controller are not touched.
    filterValues.set(FilterColumn.STATUS.ordinal(), app.formatCriteria(criteriaList));
    filterValues.set(FilterColumn.TYPE.ordinal(), app.formatCriteria(criteriaList));
    filterValues.set(FilterColumn.DATE.ordinal(), app.formatCriteria(criteriaList));
    filterValues.set(FilterColumn.LEVEL.ordinal(), app.formatCriteria(criteriaList));
    filterValues.set(FilterColumn.RESOURCE.ordinal(), app.formatCriteria(criteriaList));
  }

  // ----- access for the combo listeners -------------------------------------

  static FilterController accessController(FilterToolBar toolBar) {
    // These package-level static bridges let the combo listener classes call private members of
    // the toolbar instance they were given.
    return toolBar.listener;
  }

  static boolean accessSelectionPending(FilterToolBar toolBar) {
    return toolBar.isSelectionPending();
  }

  static void accessColumnValue(FilterToolBar toolBar, FilterColumn col, LinkedList dateList) {
    toolBar.setColumnValue(col, dateList);
  }

  static LinkedList accessParseDateValue(FilterToolBar toolBar, String dateFilterValue) {
    return toolBar.parseDateValue(dateFilterValue);
  }

  // ----- labels -------------------------------------------------------------

  // short strings get an extra mask on their first character
  private static char[] toCharArray(String encoded) {
    // Strings of length zero or of two or more come back unchanged. Only a one-character array has
    // its first character masked before being returned.
    char data[] =  encoded.toCharArray();
    int length;
    do {
      length = data.length;
      if (length >= 2 || length == 0) {
        return data;
      }
    } while (length == 0);
    data[0] = (char)(data[0] ^ 0x28);
    return data;
  }

  private static String decodeString(char[] data) {
    int i = 0;
    if (data.length == 0) return "";
    do {
      char key;
      // Each character is XORed with a key picked by its index modulo 5, so the five keys repeat
      // along the string. For example, index 7 uses the key from case 2. Applying the same step
      // twice restores the input.
      switch (i % 5) {
        case 0:
          key = 75; break;
        case 1:
          key = 84; break;
        case 2:
          key = 120; break;
        case 3:
          key = 12; break;
        default:
          key = 40; break;
      }
      data[i] = (char)(data[i] ^ key);
      i++;
    } while (i < data.length);
    // Interning lets equal decoded strings share one instance.
    return new String(data).intern();
  }
  /**
   * Four label keys, decoded once at class load. Index 0 is the marker checked in setFilter, 1 is
   * the pending-selection message, 2 is the date-value prefix and 3 is the toolbar caption. They
   * are declared before the static block, so they are ready when it runs.
   */
  private static final String[] decodedLabels = {
      FilterToolBar.decodeString( FilterToolBar.toCharArray( "" )),
      FilterToolBar.decodeString( FilterToolBar.toCharArray( "" )),
      FilterToolBar.decodeString( FilterToolBar.toCharArray( "" )),
      FilterToolBar.decodeString( FilterToolBar.toCharArray( "" )),
    };

  static {
    // Each label is decoded and localized once. selectDatePreset matches choices against these
    // constants with equals, so if two labels localize to the same text, the first matching branch
    // wins.
    ALL_STATUS = Localizer.localize( decodeString( toCharArray( "" )));
    ALL_TYPES = Localizer.localize( decodeString( toCharArray( "" )));
    ALL_DATES = Localizer.localize( decodeString( toCharArray( "" )));
    ALL_LEVELS = Localizer.localize( decodeString( toCharArray( "" )));
    ALL_RESOURCES = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_3 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_4 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_5 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_6 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_13 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_14 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_15 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_16 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_17 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_18 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_1 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_19 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_20 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_21 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_22 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_2 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_7 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_23 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_8 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_9 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_10 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_11 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_12 = Localizer.localize( decodeString( toCharArray( "" )));
    STATUS_4 = Localizer.localize( decodeString( toCharArray( "" )));
    STATUS_3 = Localizer.localize( decodeString( toCharArray( "" )));
    STATUS_1 = Localizer.localize( decodeString( toCharArray( "" )));
    DATE_24 = Localizer.localize( decodeString( toCharArray( "" )));
    STATUS_2 = Localizer.localize( decodeString( toCharArray( "" )));
    STATUS_7 = Localizer.localize( decodeString( toCharArray( "" )));
    STATUS_6 = Localizer.localize( decodeString( toCharArray( "" )));
    STATUS_5 = Localizer.localize( decodeString( toCharArray( "" )));
    TYPE_3 = Localizer.localize( decodeString( toCharArray( "" )));
    TYPE_1 = Localizer.localize( decodeString( toCharArray( "" )));
    TYPE_2 = Localizer.localize( decodeString( toCharArray( "" )));
    EXTRA_1 = Localizer.localize( decodeString( toCharArray( "" )));
    EXTRA_2 = Localizer.localize( decodeString( toCharArray( "" )));
    EXTRA_3 = Localizer.localize( decodeString( toCharArray( "" )));
    LEVEL_1 = Localizer.localize( decodeString( toCharArray( "" )));
  }
  public static int opaqueFlag;
}
