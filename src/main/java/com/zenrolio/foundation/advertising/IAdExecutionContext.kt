package com.zenrolio.foundation.advertising

/** What runs an ad unit and hands it to the provider's configuration that creates the unit. */
interface IAdExecutionContext
